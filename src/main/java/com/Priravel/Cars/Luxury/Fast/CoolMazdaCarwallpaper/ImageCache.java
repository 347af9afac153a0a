/*
 * Process-wide cache of decoded photos, created lazily by getInstance. getDrawable returns a hit
 * at once, or on a miss starts the decode task it was given, and that task fills the cache through
 * put from the background.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded photos, keyed by asset path and shared by both screens.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Entries are weighed in bytes, so the limit is a byte budget: a 1000 by 1000
                // ARGB_8888 bitmap counts 4,000,000.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        // Synchronized so two threads cannot both build a cache; for example, a 256 MB heap limit
        // gives a budget of 33,554,432 bytes.
        if (instance == null) {
            // An eighth of the memory this app may use.
            instance = new ImageCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return instance;
    }

    /**
     * Returns the cached drawable for path. On a miss it starts task, which decodes the photo and
     * puts it here, and returns null.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // An AsyncTask can run only once, so callers pass a fresh task on every call; on a hit
            // the task is never started.
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
