package com.mivorio.dev605364.app573046;

import android.graphics.drawable.BitmapDrawable;

/**
 * Runs on the loader's handler thread and passes the decoded drawable to the request's callback. A
 * null callback drops the result.
 */
final class DeliverLoadedRunnable implements Runnable {
    final AsyncDrawableLoader.LoaderWorker consumer;
    final AsyncDrawableLoader.LoadRequest request;
    final BitmapDrawable drawable;

    DeliverLoadedRunnable(AsyncDrawableLoader.LoaderWorker consumer, AsyncDrawableLoader.LoadRequest request, BitmapDrawable drawable) {
        this.consumer = consumer;
        this.request = request;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (request.callback != null) {
            request.callback.onDrawableLoaded(drawable);
        }
    }
}
