/*
 * Reads an int index saved under the key "index" in the app's private preferences file
 * "IndexStore".
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.content.Context;

/**
 * The photo index saved in the app's preferences.
 */
public final class IndexStore {
    private IndexStore() {
    }

    /**
     * Returns the saved photo index, or -1 when none is saved.
     */
    public static int getIndex(Context context) {
        return context.getSharedPreferences("IndexStore", Context.MODE_PRIVATE).getInt("index", -1);
    }
}
