package com.selvovel.lv.yang.utils.utils;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide 3 loads; every url goes through HttpUtils.route.
 */
public class ImageUtil {

    private static ImageUtil instance;

    public static synchronized ImageUtil getInstance() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    public void loadImageNoTransformation(Context context, ImageView view, int placeholder, String url) {
        Glide.with(context).load(HttpUtils.route(url)).placeholder(placeholder).into(view);
    }

    public void loadImageNoTransformation(Fragment fragment, ImageView view, int placeholder, String url) {
        Glide.with(fragment).load(HttpUtils.route(url)).placeholder(placeholder).into(view);
    }

    public void loadImageByTransformation(Context context, ImageView view, String url, int placeholder, Transformation<Bitmap> transformation) {
        Glide.with(context).load(HttpUtils.route(url)).placeholder(placeholder).bitmapTransform(transformation).into(view);
    }

    public void loadImageNoTransformationToBitmap(Context context, int placeholder, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).load(HttpUtils.route(url)).asBitmap().placeholder(placeholder).into(target);
    }

    /**
     * Fits the image to the view's width; the view's height follows the image's aspect ratio.
     */
    public void loadImageNoTransformationWithW(Context context, ImageView view, int placeholder, String url) {
        view.setAdjustViewBounds(true);
        Glide.with(context).load(HttpUtils.route(url)).placeholder(placeholder).fitCenter().dontAnimate().into(view);
    }
}
