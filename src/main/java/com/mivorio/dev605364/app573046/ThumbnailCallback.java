package com.mivorio.dev605364.app573046;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded thumbnail on its view, unless the view has been bound to another path meanwhile.
 */
final class ThumbnailCallback implements AsyncDrawableLoader.DrawableCallback {
    private final ImageView view;
    private final String path;

    ThumbnailCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onDrawableLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
