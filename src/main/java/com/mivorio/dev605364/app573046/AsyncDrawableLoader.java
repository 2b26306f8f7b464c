/*
 * Loads bitmaps from the app's assets by path on a background thread and hands them back as
 * drawables. load() answers from the soft-reference cache when it can; otherwise it queues a
 * request and starts the worker thread if none is running. The worker drains the queue, decodes
 * each asset into the cache and posts a delivery runnable to the handler. The pending lock guards
 * both the queue and the swap of the thread field.
 */
package com.mivorio.dev605364.app573046;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AsyncDrawableLoader {
    private static final String TAG = "com.mivorio.dev605364.app573046.x";

    // LOADER QUEUE

	/**
	 * Queue of pending load operations.
	 */
	private final ArrayList<LoadRequest> pending;
    /**
     * Bound to the looper of the thread that constructs the loader, so callbacks run on that
     * thread rather than on the worker.
     */
    private final Handler handler = new Handler();
    private final LoaderWorker worker = new LoaderWorker();
    /**
     * Held weakly so queued loads do not keep the Context alive; once it is collected, remaining
     * requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    final BitmapCache cache;
	/**
	 * A Thread can be started only once, so the worker replaces this with a new unstarted one as
	 * it exits; load() and the worker touch it only while holding pending.
	 */
	private Thread thread = new Thread(worker);

    private AsyncDrawableLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.pending = new ArrayList<>();
        this.contextRef = new WeakReference<>(context);
    }

    public static AsyncDrawableLoader create(Context context) {
        return new AsyncDrawableLoader(new MemoryBitmapCache(), context);
    }

    final class LoaderWorker implements Runnable {
        // The owning loader, used by the delivery runnables.
        final AsyncDrawableLoader loader = AsyncDrawableLoader.this;

        @Override
        public final void run() {
            // Holding the worker's own monitor stops two threads running this worker from draining
            // the queue at once.
            synchronized (this) {
                while (true) {
                    final LoadRequest request;
                    // The queue is checked and, once empty, a fresh thread left for load() under
                    // the same lock as load() adds, so no request is queued behind an ending run.
                    synchronized (pending) {
                        if (pending.isEmpty()) {
                            thread = new Thread(worker);
                            break;
                        }
                        // Taken from the front, so requests are served in the order load() added
                        // them.
                        request = pending.remove(0);
                    }

                    if (request == null)
                        break;

                    // Avoid redundant loading. The request is already in the
                    // cache, just deliver it to the requesting callback.
                    if (cache.contains(request.url)) {
                        final Bitmap bitmap = cache.get(request.url);
                        // A soft reference can be cleared, so contains() may be true while get()
                        // returns null; the asset is then decoded again below.
                        if (bitmap != null) {
                            handler.post(new DeliverCachedRunnable(this, request));
                            continue;
                        }
                    }

                    // Attempt to load the drawable from the assets.
                    Context context = null;
                    if (contextRef != null)
                        context = contextRef.get();
                    if (context != null) {
                        try {
                            // An IOException from opening or closing is swallowed below, so that
                            // request never gets a callback.
                            InputStream inputStream = context.getResources().getAssets().open(request.url);
                            try {
                                // Set the decode size limit once, if not yet set.
                                if (!BitmapLoader.hasMaxSize()) {
                                    int maxSize = ScreenUtils.getMaxDimension();
                                    // A non-positive screen dimension leaves the existing limits
                                    // untouched.
                                    if (maxSize > 0) {
                                        BitmapLoader.maxHeight = maxSize;
                                        BitmapLoader.maxWidth = maxSize;
                                    }
                                }
                                Bitmap bitmap = BitmapLoader.decodeSampled(inputStream, BitmapLoader.getMaxWidth(), BitmapLoader.getMaxHeight());
                                // A null decode result is neither cached nor delivered.
                                if (bitmap != null) {
                                    cache.put(request.url, bitmap);
                                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    handler.post(new DeliverLoadedRunnable(this, request, drawable));
                                }
                            } finally {
                                inputStream.close();
                            }
                        } catch (IOException ignore) {
                        }
                    }
                }
            }
        }
    }

    protected interface BitmapCache {
        Bitmap get(String key);
        void put(String key, Bitmap bitmap);
        boolean contains(String key);
    }

    protected static final class MemoryBitmapCache implements BitmapCache {

        private final HashMap<String, SoftReference<Bitmap>> bitmaps;

        public MemoryBitmapCache() {
            this.bitmaps = new HashMap<>();
        }

        @Override
        public final synchronized Bitmap get(String key) {
            return this.bitmaps.get(key).get();
        }

        @Override
        public final synchronized void put(String key, Bitmap bitmap) {
            this.bitmaps.put(key, new SoftReference<>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String key) {
            // Checks only the key, not a live bitmap, so callers still null-check get().
            return this.bitmaps.containsKey(key);
        }

    }

    public interface DrawableCallback {
        void onDrawableLoaded(BitmapDrawable drawable);
    }

    /**
     * On a cache hit returns a drawable at once and never calls the callback; otherwise returns
     * null and the callback, if any, gets the drawable later on the handler's thread.
     */
    public final BitmapDrawable load(String path, DrawableCallback callback) {
        // Return immediately from the cache (may be null).
        if (this.cache.contains(path)) {
            final Bitmap bitmap = this.cache.get(path);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        // Start the deferred loading thread.
        LoadRequest request = new LoadRequest(path, callback);
        synchronized (this.pending) {
            this.pending.add(request);
            // A running thread is left alone: it checks pending under this same lock before
            // exiting, so it picks up the new request.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(worker);
                thread.start();
            }
        }
        return null;
    }

    final class LoadRequest {
        final String url;
        final DrawableCallback callback;
        public LoadRequest(String url, DrawableCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }
}
