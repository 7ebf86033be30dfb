package com.lanlezo.main.cache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MemoryCache's strong map, in access order: past CAPACITY bitmaps the eldest is handed to the
 * soft-reference map.
 */
final class BitmapLruMap extends LinkedHashMap {

    static final int CAPACITY = 30;

    final MemoryCache owner;

    BitmapLruMap(MemoryCache memoryCache) {
        // True selects access order: each get moves an entry to the end, so the one demoted is the
        // least recently used.
        super(16, 0.75f, true);
        owner = memoryCache;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        // Checked after every put: the 31st entry demotes the eldest, keeping 30.
        if (size() > CAPACITY) {
            MemoryCache.softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
            return true;
        }
        return false;
    }

}
