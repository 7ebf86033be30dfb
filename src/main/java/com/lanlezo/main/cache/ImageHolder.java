/*
 * Pairs one requested URL with the ImageView that should show it, for LoadTask and DisplayTask.
 * The state field ends at 1 after construction and is passed to ImageLoader.loadBitmap.
 */
package com.lanlezo.main.cache;

import android.widget.ImageView;

final class ImageHolder {
    final ImageLoader owner;

    public int state;

    public String url;

    public ImageView imageView;

    public ImageHolder(ImageLoader loader, String url, ImageView imageView) {
        owner = loader;
        state = 2;
        this.url = url;
        this.imageView = imageView;
        state = 1;
    }
}
