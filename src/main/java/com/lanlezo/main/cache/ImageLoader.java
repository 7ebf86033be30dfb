package com.lanlezo.main.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shows the image cache's icons: a memory-cache hit at once, anything else decoded on a worker
 * thread and shown only if the view still belongs to that name.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final Context context;

    final MemoryCache memoryCache = new MemoryCache();

    boolean memoryCacheEnabled = true;

    /** The name each view was last asked to show; a recycled cell gets a new one. */
    private final Map viewNames = Collections.synchronizedMap(new WeakHashMap());

    /**
     * One thread, so loads run one at a time. The queue orders waiting tasks by their natural
     * ordering, so LoadTask must be Comparable.
     */
    final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 0L,
            TimeUnit.MILLISECONDS, new PriorityBlockingQueue());

    private long sequence;

    private ImageLoader(Context context) {
        // The singleton outlives every activity, so it keeps the application context, not the one
        // passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls still make only one instance.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoader(context);
        return instance;
    }

    public final void displayImage(String name, ImageView view) {
        // Recorded first, so a load still pending for this view's old name is not shown in it.
        viewNames.put(view, name);
        Bitmap bitmap = memoryCacheEnabled ? memoryCache.get(name) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        // Cleared so a recycled view does not show its previous icon while the new one loads.
        view.setImageDrawable(null);
        // Each request gets the next sequence number, passed to its task.
        worker.execute(new LoadTask(this, new ImageHolder(this, name, view), sequence++, true));
    }

    /**
     * Decodes the image cache's file for the name; null when there is none.
     */
    final Bitmap loadBitmap(String name, int state) {
        return BitmapFactory.decodeFile(new ImageCache(context).getCacheFile(name).getPath());
    }

    /**
     * A holder without a view only fills the memory cache.
     */
    static void fillMemoryCache(ImageLoader loader, String name) {
        loader.memoryCache.put(name, loader.loadBitmap(name, 1));
    }

    /**
     * Whether the holder's view has since been given another name.
     */
    static boolean isViewReused(ImageLoader loader, ImageHolder holder) {
        // Also true when no name is recorded for the view, since equals(null) is false.
        return !holder.url.equals(loader.viewNames.get(holder.imageView));
    }

}
