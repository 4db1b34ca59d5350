package com.vellazo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/** Image loading over Glide, with the placeholder also shown on failure. */
public class GlideUtils {

    public static void loadpic(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** As loadpic, without the fade-in (landing pages and banners show the image at once). */
    public static void loadpic1(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).dontAnimate().into(view);
    }

    /** Banner image cropped to fill its slot. */
    public static void loadpicBanner(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).centerCrop().into(view);
    }

    public static void loadfile(Context context, File file, int placeholder, ImageView view) {
        Glide.with(context).load(file).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Loads the image as the view's background. */
    public static void setbg(Context context, String url, View view) {
        Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }
}
