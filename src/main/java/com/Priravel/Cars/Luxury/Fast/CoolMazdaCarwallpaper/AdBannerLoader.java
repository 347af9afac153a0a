/*
 * Clears a screen's banner container and hides it; both overloads end in the same body, and the
 * shorter one passes the content placement.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper.ads.AdConfig;

/**
 * Fills a screen's banner container. The app shows no ads, so the container stays empty and
 * hidden.
 */
public final class AdBannerLoader {
    private AdBannerLoader() {
    }

    public static void loadBanner(Activity activity, ViewGroup container) {
        loadBanner(activity, container, AdConfig.CONTENT);
    }

    public static void loadBanner(Activity activity, ViewGroup container, AdConfig config) {
        // A null container is skipped; otherwise the children are removed before it is set to
        // GONE, so the hidden container holds no views and takes no space.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
