/*
 * Picks the loader by view type. A SimpleDraweeView gets the URL directly, so Fresco loads it, and
 * any other ImageView goes through Glide with the given context. display and loadIcon simply
 * forward to loadImage. loadAvatar adds Glide's circle crop, but only on the Glide path; the
 * drawee branch applies no crop here.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;

/** The app's one image loader: Glide, or Fresco for its own drawee views. */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else {
            Glide.with(context).load(url).into(view);
        }
    }

    public static void display(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void displayThumb(Context context, String url, ImageView view) {
        // This always uses Glide, whatever the view type. The 0.25 thumbnail shows a quarter-size
        // load first, until the full image arrives.
        Glide.with(context).load(url).thumbnail(0.25f).into(view);
    }

    public static void loadIcon(Context context, String url, ImageView view) {
        loadImage(context, url, view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else {
            Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
        }
    }
}
