/*
 * Keeps one process-wide loader of asset images with an in-memory LRU cache of decoded drawables.
 * loadThumbnail answers a cache hit at once; on a miss it returns null and queues the path on a
 * single worker thread, which runs decode and posts the result back to the main thread. There the
 * drawable is cached first and then handed to the callback, so the cache is written only on the
 * main thread.
 */
package com.ixlerel.dev1046765.app1210020;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photo assets as drawables, one loader per process. A cached drawable is returned at once;
 * otherwise the asset is decoded off the main thread, cached, and handed to the callback on the
 * main thread.
 */
public final class ThumbnailLoader {

    /**
     * Set lazily by getInstance under the class lock and never cleared here.
     */
    private static ThumbnailLoader instance;

    private final Resources resources;
    /**
     * Bound to the main looper whatever thread builds the loader, so posted work always runs on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The budget is in bytes: one eighth of the maximum heap, e.g. a 256 MB heap gives 33,554,432
     * bytes.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Measured in bytes to match the budget, e.g. a 1080 x 1080 ARGB_8888 bitmap
                    // counts 4,665,600.
                    return value.getBitmap().getByteCount();
                }
            };

    private ThumbnailLoader(Context context) {
        resources = context.getResources();
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the process-wide loader holds on to no Activity.
            instance = new ThumbnailLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A null return means the drawable will arrive later through the callback, or never if
     * decoding fails. LruCache rejects a null key, so a null path throws here.
     */
    public BitmapDrawable loadThumbnail(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Each miss queues its own decode, so two misses for one path before it is cached decode
        // it twice, and the later put replaces the earlier entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                // On failure nothing is cached and the callback is not called, so the next call
                // for this path tries again.
                if (drawable == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The drawable is cached before the callback runs, so a cache lookup made
                        // inside the callback already finds it.
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    /**
     * Returns null both when the asset cannot be opened or read and when the bytes do not decode
     * to a bitmap.
     */
    private BitmapDrawable decode(String assetPath) {
        try {
            InputStream in = resources.getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
            } finally {
                // Closed in finally, so the stream is released even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
