/*
 * Holds device checks; the only one compares the build's manufacturer name with a fixed string,
 * ignoring case.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.os.Build;

/**
 * Facts about the device that decide which actions the screens offer.
 */
public final class DeviceSupport {
    private DeviceSupport() {
    }

    /**
     * True on devices whose system does not let apps set the wallpaper (Amazon's Fire tablets).
     */
    public static boolean isWallpaperRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
