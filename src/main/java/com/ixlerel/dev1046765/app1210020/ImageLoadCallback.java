/*
 * Pairs an image view with the asset path it waits for, so a late load lands only on the matching
 * view.
 */
package com.ixlerel.dev1046765.app1210020;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded drawable into its view, unless the view has since been rebound to another path.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // The view's tag holds the awaited path; clearing it afterwards makes any further callback
        // for that view do nothing.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
