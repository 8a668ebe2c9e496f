/*
 * Loads a Uri into an ImageView through Glide and exposes one eager singleton. Every public method
 * funnels into the seven-argument loadImage, which builds the request, picks the disk-cache and
 * animation modes, and then starts it. Overloads without an animate flag pass false, so they never
 * fade in. The four-argument load also passes 0 for both placeholder and error.
 */
package com.valdeza.ehealth.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 图片加载（Glide）。cache：是否缓存到磁盘（本地文件为 false）；animate：是否淡入；
 * placeholder / error：加载中和失败时显示的资源。
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(Context context, ImageView view, Uri uri, boolean cache, boolean animate, int placeholder, int error) {
        // cache true stores both source and transformed images on disk (ALL), and false skips the
        // disk cache (NONE). Glide's memory cache is not affected either way.
        DrawableRequestBuilder<Uri> request = Glide.with(context).load(uri)
                .diskCacheStrategy(cache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                .placeholder(placeholder)
                .error(error);
        // crossFade and dontAnimate change this same builder, so their return values can be
        // ignored and exactly one animation mode applies.
        if (animate) {
            request.crossFade();
        } else {
            request.dontAnimate();
        }
        // into comes last because it starts the load with the options set above and binds the
        // result to view.
        request.into(view);
    }

    public void loadImage(Context context, ImageView view, Uri uri, boolean cache, int placeholder, int error) {
        loadImage(context, view, uri, cache, false, placeholder, error);
    }

    public void load(Context context, ImageView view, Uri uri, boolean cache, int placeholder, int error) {
        loadImage(context, view, uri, cache, false, placeholder, error);
    }

    public void load(Context context, ImageView view, Uri uri, boolean cache) {
        loadImage(context, view, uri, cache, false, 0, 0);
    }

    public void display(Context context, ImageView view, Uri uri, boolean cache, int placeholder, int error) {
        loadImage(context, view, uri, cache, false, placeholder, error);
    }

    public void display(Context context, ImageView view, Uri uri, boolean cache, boolean animate, int placeholder, int error) {
        loadImage(context, view, uri, cache, animate, placeholder, error);
    }

    public void displayImage(Context context, ImageView view, Uri uri, boolean cache, boolean animate, int placeholder, int error) {
        loadImage(context, view, uri, cache, animate, placeholder, error);
    }

    public void loadImageWithFlags(Context context, ImageView view, Uri uri, boolean cache, boolean animate, int placeholder, int error) {
        loadImage(context, view, uri, cache, animate, placeholder, error);
    }

    public void loadImageWithOptions(Context context, ImageView view, Uri uri, boolean cache, boolean animate, int placeholder, int error) {
        loadImage(context, view, uri, cache, animate, placeholder, error);
    }
}
