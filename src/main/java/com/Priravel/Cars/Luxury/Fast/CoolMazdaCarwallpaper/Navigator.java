/*
 * Starts the given intent from the given activity and adds no checks or extras.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screen an intent names.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
