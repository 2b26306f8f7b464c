/*
 * Builds one photo page from its arguments. newInstance stores the path, title, caption and
 * caption visibility there and attaches a loader; onCreateView reads them back, fills the views
 * and asks the loader for the photo. captionView exists only between onCreateView and
 * onDestroyView, so setCaptionVisible can change a live page while the arguments carry the state
 * to pages built later or restored.
 */
package com.mivorio.dev605364.app573046;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    /**
     * Set by newInstance; onCreateView makes one when it is missing.
     */
    private AsyncDrawableLoader loader;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, AsyncDrawableLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        final ImageView photo = (ImageView) view.findViewById(R.id.photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        captionView.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page restored by the pager after the screen was recreated has lost its loader.
        if (loader == null) {
            loader = AsyncDrawableLoader.create(getActivity());
        }
        // load may return a cached drawable at once. Otherwise it delivers the drawable later
        // through this callback, which sets it on this page's ImageView.
        BitmapDrawable cached = loader.load(args.getString(PATH), new AsyncDrawableLoader.DrawableCallback() {
            @Override
            public void onDrawableLoaded(BitmapDrawable drawable) {
                photo.setImageDrawable(drawable);
            }
        });
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        // Registers the photo so a long press opens the activity's context menu for it.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionVisible on a page without a view only updates the arguments
        // and touches no detached view.
        captionView = null;
    }

    /**
     * Kept in the arguments, so a page whose view is made later, or restored, shows the same.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        // Returns early when there is no view, or when the view already shows the wanted state, so
        // a repeated call starts no animation. For example, visible true on a VISIBLE caption
        // returns here.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // The visibility is already final here; the fade runs for 300 ms from alpha 0 to 1
            // when showing and from 1 to 0 when hiding.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(300);
            captionView.startAnimation(fade);
        }
    }
}
