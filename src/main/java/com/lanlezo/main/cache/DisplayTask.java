/*
 * Runs on the UI thread, where LoadTask posts it, and puts a loaded bitmap into the holder's
 * ImageView. It shows the bitmap as it is when original is true, or a grayscale copy from
 * AppFileHelper.toGrayscale when original is false.
 */
package com.lanlezo.main.cache;

import android.graphics.Bitmap;

import com.lanlezo.main.util.AppFileHelper;

final class DisplayTask implements Runnable {

    final ImageLoader owner;

    Bitmap bitmap;

    ImageHolder holder;

    boolean original;

    public DisplayTask(ImageLoader loader, Bitmap bitmap, ImageHolder mImageHolder, boolean original) {
        owner = loader;
        this.bitmap = bitmap;
        holder = mImageHolder;
        this.original = original;
    }

    /**
     * Skips the update when the holder's view has since been given another name.
     */
    public final void run() {
        if (ImageLoader.isViewReused(owner, holder))
            return;
        if (bitmap != null)
            if (original)
                holder.imageView.setImageBitmap(bitmap);
            else
                holder.imageView.setImageBitmap(AppFileHelper.toGrayscale(bitmap));
    }

}
