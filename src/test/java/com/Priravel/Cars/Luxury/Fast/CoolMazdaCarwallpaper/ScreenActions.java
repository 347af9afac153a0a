/*
 * Helpers shared by both screen tests. They find a context menu item by its title, read a stream
 * or an asset into bytes, and check that a direct wallpaper set leaves a system bitmap and exactly
 * one toast.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;

/**
 * What a user does on both screens: long-press a view and pick from its context menu; what the
 * app that receives a Uri reads; and what the user sees after a direct wallpaper set.
 */
final class ScreenActions {
    private ScreenActions() {
    }

    /** The item titled title in the context menu a long-press on view opens. */
    static MenuItem contextItem(View view, String title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu fills the menu from the view's own handler and from its registered
        // listener, which is the activity for a view passed to registerForContextMenu.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Titles are CharSequences, so contentEquals compares their text whatever their type.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    static byte[] bytes(InputStream in) throws IOException {
        // The stream is closed even if reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(Context context, String path) throws IOException {
        return bytes(context.getAssets().open(path));
    }

    /**
     * The wallpaper was set; the system then reports that change, and a second one made elsewhere:
     * only the first shows the toast.
     */
    static void assertWallpaperSetAndToastedOnce(Context context) {
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        context.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // The count covers every toast shown in the test, so an earlier toast would also fail this
        // check.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }
}
