/*
 * Runs on the handler's thread to hand a drawable the worker already decoded to the request's
 * callback, skipping requests that have no callback.
 */
package com.mivorio.dev605364.app573046;

import android.graphics.drawable.BitmapDrawable;

final class DeliverLoadedRunnable implements Runnable {
    final AsyncDrawableLoader.LoaderWorker worker;
    final AsyncDrawableLoader.LoadRequest request;
    final BitmapDrawable drawable;

    DeliverLoadedRunnable(AsyncDrawableLoader.LoaderWorker worker, AsyncDrawableLoader.LoadRequest request, BitmapDrawable drawable) {
        this.worker = worker;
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
