/*
 * Thin eager singleton. display hands every argument unchanged to the image package's
 * ImageLoader.display, which loads with the fade animation turned off.
 */
package com.valdeza.ehealth.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * 图片加载，同 ImageLoader
 */
public class ImageLoadManager {

    private static final ImageLoadManager instance = new ImageLoadManager();

    public static ImageLoadManager getInstance() {
        return instance;
    }

    public void display(Context context, ImageView view, Uri uri, boolean cache, int placeholder, int error) {
        ImageLoader.getInstance().display(context, view, uri, cache, placeholder, error);
    }
}
