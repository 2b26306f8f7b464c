/*
 * RecyclerView that drops its adapter as soon as it leaves the window.
 */
package com.mivorio.dev605364.app573046;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that releases its adapter when detached from the window.
 */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views, so the view keeps no adapter
        // or item views after detaching.
        swapAdapter(null, /* removeAndRecycleExistingViews = true */ true);
    }
}
