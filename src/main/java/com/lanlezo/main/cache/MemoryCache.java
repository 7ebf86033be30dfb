/*
 * Two-tier bitmap cache keyed by URL: a strong map of type BitmapLruMap per instance, and a static
 * map of soft references shared by all instances. A lookup checks the strong map first, then the
 * soft map, and promotes a soft hit back into the strong map. The strong map is a HashMap, which
 * is not thread-safe, so every access to it locks on it; the soft map is concurrent and needs no
 * lock.
 */
package com.lanlezo.main.cache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache {

    /**
     * Static with an initial capacity of 7; values are SoftReferences, which the garbage collector
     * may clear when memory runs low.
     */
    static final ConcurrentHashMap softCache = new ConcurrentHashMap(7);

    private HashMap strongCache;

    public MemoryCache() {
        super();
        strongCache = new BitmapLruMap(this);
    }

    private Bitmap lookup(String url) {
        synchronized (strongCache) {
            Bitmap bm = (Bitmap) strongCache.get(url);
            if (bm != null) {
                // Removing and re-putting the entry makes it the most recent insertion for the
                // map's ordering.
                strongCache.remove(url);
                strongCache.put(url, bm);
                return bm;
            }
        }
        SoftReference reference = (SoftReference) softCache.get(url);
        if (reference != null) {
            Bitmap bm = (Bitmap) reference.get();
            if (bm != null) {
                synchronized (strongCache) {
                    strongCache.put(url, bm);
                }
                // After promotion, the bitmap is held only by the strong map.
                softCache.remove(url);
                return bm;
            }
            // The reference was cleared, so the stale entry is dropped and the lookup falls
            // through to a miss (null).
            softCache.remove(url);
        }
        return null;
    }

    public final Bitmap get(String url) {
        return lookup(url);
    }

    public final void put(String url, Bitmap bitmap) {
        if (bitmap != null) {
            synchronized (strongCache) {
                strongCache.put(url, bitmap);
            }
        }
    }

}
