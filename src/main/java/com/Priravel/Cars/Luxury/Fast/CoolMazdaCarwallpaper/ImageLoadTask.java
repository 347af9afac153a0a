/*
 * Decodes one asset photo in the background. The constructor picks a target width from the view.
 * doInBackground reads the bounds, decodes a subsampled bitmap and stores it in the shared cache.
 * onPostExecute then gives the result to the view if the view still wants that path.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one photo from the assets off the main thread, at about the size of its ImageView, and
 * puts it in the ImageCache. The ImageView gets it only while its tag is still that path: a
 * recycled view bound to another photo meanwhile is left alone.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Held weakly so that a pending decode does not keep a closed screen's view alive.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final Context context;
    private final String path;
    private final int targetSize;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageViewRef = new WeakReference<>(imageView);
        // The application context keeps the task from holding on to the activity.
        this.context = imageView.getContext().getApplicationContext();
        this.path = path;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, and a view without layout params has no
        // width, so such views are sized against the screen width.
        this.targetSize = (params != null && params.width > 0)
                ? params.width : context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = context.getResources();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // made; that stream is then closed, so the real decode opens the asset again.
            decode(options);
            // The shorter side divided by the target, floored, with a minimum of 1. A 3000 by 2000
            // photo for a 500 px view gives 2000 / 500 = 4, and a photo smaller than the target
            // gives 0, which is raised to 1.
            options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / targetSize);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // The photo is cached here, off the main thread, so it is kept even if the view is
            // gone by the time the task ends.
            ImageCache.getInstance(context).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewRef.get();
        // A view rebound to another path in the meantime has a different tag and is left alone; a
        // null tag never matches.
        if (drawable != null && imageView != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
