package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * What a user does on both screens: long-press a view and pick from its context menu; and what
 * the app that receives a Uri reads.
 */
final class ScreenActions {
    private ScreenActions() {
    }

    /** The item titled title in the context menu a long-press on view opens. */
    static MenuItem contextItem(View view, String title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    static byte[] asset(Context context, String path) throws IOException {
        return bytes(context.getAssets().open(path));
    }
}
