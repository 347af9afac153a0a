/*
 * One viewer page built from its argument bundle. onCreateView binds the photo, taken from the
 * shared cache or from a decode task, along with the title and the caption. showCaption lets the
 * activity toggle the caption at any time. The caption view is held only while the page has a
 * view, so a toggle made while the page has no view only updates the flag that its next view
 * starts with.
 */
package com.Priravel.Cars.Luxury.Fast.CoolMazdaCarwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private boolean captionVisible;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        // Page data goes into the arguments bundle, which the system saves and hands back on
        // recreation; the cache reference is a plain field and is not restored.
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captionVisible = getArguments().getBoolean(ARG_CAPTION_VISIBLE);
        if (imageCache == null) {
            // A page the system restored after recreation was not handed a cache.
            imageCache = ImageCache.getInstance(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before the lookup so that a decode finishing later still matches this
        // view in ImageLoadTask.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.getDrawable(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // Long-pressing the photo opens the activity's context menu, which holds the
        // set-as-wallpaper and share items.
        getActivity().registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // No animation on the first show, so a page scrolled into view does not fade its caption
        // in.
        showCaption(captionVisible, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that later toggles do not touch a view that is no longer on screen.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is true. Before the view exists the state
     * is kept and applied when the view is made.
     */
    public void showCaption(boolean visible, boolean animate) {
        captionVisible = visible;
        if (captionView == null) {
            return;
        }
        // GONE rather than INVISIBLE, so a hidden caption takes up no space.
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            captionView.startAnimation(AnimationUtils.loadAnimation(getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
    }
}
