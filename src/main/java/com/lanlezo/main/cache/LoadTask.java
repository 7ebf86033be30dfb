/*
 * Loads one image for an ImageHolder and schedules its display. Tasks compare by their sequence
 * number, so a priority queue hands out lower, earlier numbers first. run loads the bitmap through
 * the owning ImageLoader, may store it in the memory cache, and posts a DisplayTask to the UI
 * thread of the Activity that owns the view.
 */
package com.lanlezo.main.cache;

import android.app.Activity;
import android.graphics.Bitmap;

final class LoadTask implements Comparable, Runnable {

    final ImageLoader owner;

    ImageHolder holder;

    private boolean original;

    private long sequence;

    LoadTask(ImageLoader loader, ImageHolder holder, long sequence, boolean original) {
        owner = loader;
        this.holder = holder;
        this.sequence = sequence;
        this.original = original;
    }

    /**
     * Orders by sequence, so the queue hands out the earlier request first.
     */
    public final int compareTo(Object another) {
        LoadTask temp = (LoadTask) another;
        // Compares explicitly instead of subtracting the longs, so large values cannot overflow;
        // sequence 5 against 7 gives -1.
        return sequence == temp.sequence ? 0 : sequence > temp.sequence ? 1 : -1;
    }

    public final void run() {
        // A holder without a view only fills the memory cache for its URL.
        if (holder.imageView == null) {
            ImageLoader.fillMemoryCache(owner, holder.url);
            return;
        }
        Bitmap bitmap = owner.loadBitmap(holder.url, holder.state);

        // A null bitmap is safe to pass here, because MemoryCache.put ignores it.
        if (owner.memoryCacheEnabled)
            owner.memoryCache.put(holder.url, bitmap);

        if (bitmap != null) {
            DisplayTask displayTask = new DisplayTask(owner, bitmap, holder, original);
            // The view's context must be an Activity or this cast throws; views may only be
            // changed on the UI thread, so display is posted there.
            Activity activity = (Activity) holder.imageView.getContext();
            activity.runOnUiThread(displayTask);
        }
    }

}
