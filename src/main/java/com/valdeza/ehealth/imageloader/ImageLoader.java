/*
 * Separate singleton in another package whose loadImage passes its arguments unchanged to the
 * image package's loader. Both therefore share one Glide path with no fade-in.
 */
package com.valdeza.ehealth.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载，同 com.valdeza.ehealth.image.ImageLoader
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(Context context, ImageView view, Uri uri, boolean cache, int placeholder, int error) {
        com.valdeza.ehealth.image.ImageLoader.getInstance().loadImage(context, view, uri, cache, placeholder, error);
    }
}
