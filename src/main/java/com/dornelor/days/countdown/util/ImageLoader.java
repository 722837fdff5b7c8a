/*
 * Wraps Glide to load drawable resources or files into ImageViews, some of them center-cropped and
 * then rounded at the corners. The resource loaders bypass Glide's memory cache and show the same
 * resource as the placeholder until loading finishes. The other loaders turn off the fade
 * animation and keep the transformed result in the disk cache. The first two loaders take the
 * corner radius from the d5 dimension; the two that use RoundedCornersBitmapTransformation pass
 * the literal 5.
 */
package com.dornelor.days.countdown.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.view.RoundedCornerTransformation;
import com.dornelor.days.countdown.view.RoundedCornersBitmapTransformation;
import com.dornelor.days.countdown.view.SelectiveCornerTransformation;

import java.io.File;

public class ImageLoader {
    public static void loadBorderedImage(Context context, int resId, ImageView imageView) {
        // The radius is the d5 dimension converted to pixels for the current screen density.
        SelectiveCornerTransformation selectiveCornerTransformation = new SelectiveCornerTransformation(context,
                context.getResources().getDimensionPixelSize(R.dimen.d5));
        // Passes false for all four corners.
        selectiveCornerTransformation.setSquareCorners(false, false, false, false);
        // Transformations run in order, so the rounding is applied to the bitmap after it has been
        // center-cropped, and the corners land on the visible edges.
        Glide.with(context).load(resId).asBitmap().skipMemoryCache(true)
                .transform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                        selectiveCornerTransformation}).placeholder(resId).into(imageView);
    }

    public static void loadCircleImage(Context context, int resId, ImageView imageView) {
        RoundedCornerTransformation roundedCornerTransformation = new RoundedCornerTransformation(context,
                context.getResources().getDimensionPixelSize(R.dimen.d5));
        // Same chain as loadBorderedImage, but using RoundedCornerTransformation with no
        // per-corner settings.
        Glide.with(context).load(resId).asBitmap().skipMemoryCache(true)
                .transform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                        roundedCornerTransformation}).placeholder(resId).into(imageView);
    }
    
    public static void loadImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).asBitmap().skipMemoryCache(true).placeholder(resId).into(imageView);
    }
    
    /**
     * The radius here is the literal 5, not the d5 dimension.
     */
    public static void loadBlurredImage(Context context, int resId, ImageView imageView) {
        RoundedCornersBitmapTransformation corners = new RoundedCornersBitmapTransformation(context, 5);
        // RESULT caches the transformed bitmap on disk, so later loads skip decoding and
        // transforming; dontAnimate shows the image without the cross-fade.
        Glide.with(context).load(resId).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                        corners}).into(imageView);
    }
    
    public static void loadBlurredFile(Context context, String filePath, ImageView imageView) {
        RoundedCornersBitmapTransformation corners = new RoundedCornersBitmapTransformation(context, 5);
        Glide.with(context).load(new File(filePath)).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(context),
                        corners}).into(imageView);
    }
    
    public static void loadFileImage(Context context, String filePath, ImageView imageView) {
        // Loads the file with no transformation, using the same disk caching of the result and no
        // animation.
        Glide.with(context).load(new File(filePath)).asBitmap().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
    }
}
