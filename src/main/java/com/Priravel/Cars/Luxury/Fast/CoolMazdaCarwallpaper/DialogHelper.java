/*
 * Fixed answers about how a wallpaper is set, plus a one-button dialog that reports a failed set.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * How the screens set a wallpaper when the "Set as" chooser cannot be used.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /**
     * Below API 9 the photo is streamed straight into the WallpaperManager, not offered through
     * the chooser.
     */
    public static boolean isChooserPreferred() {
        return false;
    }

    /**
     * When no app takes the chooser, the wallpaper is set directly rather than through a dialog.
     */
    public static boolean hasFallbackDialog() {
        return false;
    }

    /**
     * Builds the dialog on the given activity and shows it at once; the OK button has no listener,
     * so tapping it only dismisses the dialog.
     */
    public static void showFallbackDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.failed_to_set_wallpaper)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }
}
