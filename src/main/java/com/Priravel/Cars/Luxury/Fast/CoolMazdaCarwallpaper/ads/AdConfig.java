/*
 * Single-value enum naming the content placement that AdBannerLoader's shorter overload passes.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.ads;

/**
 * Where on a screen a banner would stand.
 */
public enum AdConfig {
    CONTENT
}
