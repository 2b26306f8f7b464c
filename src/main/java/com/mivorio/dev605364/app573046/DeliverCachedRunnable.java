/*
 * Runs on the handler's thread for a cache hit, re-reading the bitmap from the loader's cache and
 * calling the request's callback with a new drawable only when a callback exists and the bitmap is
 * still there.
 */
package com.mivorio.dev605364.app573046;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class DeliverCachedRunnable implements Runnable {
    final AsyncDrawableLoader.LoaderWorker worker;
    final AsyncDrawableLoader.LoadRequest request;

    DeliverCachedRunnable(AsyncDrawableLoader.LoaderWorker worker, AsyncDrawableLoader.LoadRequest request) {
        this.worker = worker;
        this.request = request;
    }

    @Override
    public final void run() {
        if (request.callback != null) {
            final Bitmap bitmap = worker.loader.cache.get(request.url);
            if (bitmap != null) {
                request.callback.onDrawableLoaded(new BitmapDrawable(bitmap));
            }
        }
    }
}
