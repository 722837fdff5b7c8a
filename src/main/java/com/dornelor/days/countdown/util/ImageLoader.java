package com.dornelor.days.countdown.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.view.RoundedCornerTransformation;
import com.dornelor.days.countdown.view.RoundedCornersBitmapTransformation;
import com.dornelor.days.countdown.view.SelectiveCornerTransformation;

import java.io.File;

public class ImageLoader {
    /**
     * The corner radius is the d5 dimension in pixels, and all four flags passed to
     * setSquareCorners are false. resId is passed twice: as the source and again later in the
     * chain.
     */
    public static void loadBorderedImage(Context context, int resId, ImageView imageView) {
        SelectiveCornerTransformation selectiveCornerTransformation = new SelectiveCornerTransformation(context,
                context.getResources().getDimensionPixelSize(R.dimen.d5));
        selectiveCornerTransformation.setSquareCorners(false, false, false, false);
        g_2.b(context).a(Integer.valueOf(resId)).j().a(true)
                .a(new com.bumptech.glide.load.f[]{new com.bumptech.glide.load.resource.bitmap.e(context),
                        selectiveCornerTransformation}).a(resId).a(imageView);
    }

    /**
     * Uses the same d5 radius but with RoundedCornerTransformation and no per-corner setup.
     */
    public static void loadCircleImage(Context context, int resId, ImageView imageView) {
        RoundedCornerTransformation selectiveCornerTransformation = new RoundedCornerTransformation(context,
                context.getResources().getDimensionPixelSize(R.dimen.d5));
        g_2.b(context).a(Integer.valueOf(resId)).j().a(true)
                .a(new com.bumptech.glide.load.f[]{new com.bumptech.glide.load.resource.bitmap.e(context),
                        selectiveCornerTransformation}).a(resId).a(imageView);
    }
    
    public static void loadImage(Context context, int resId, ImageView imageView) {
        g_2.b(context).a(Integer.valueOf(resId)).j().a(true).a(resId).a(imageView);
    }
    
    /**
     * imageUrl is an int resource id, boxed like resId above. The radius here is the literal 5,
     * not the d5 dimension.
     */
    public static void loadBlurredImage(Context context, int imageUrl, ImageView imageView) {
        RoundedCornersBitmapTransformation corners = new RoundedCornersBitmapTransformation(context, 5);
        // DiskCacheStrategy.RESULT stores the transformed image on disk rather than the source.
        g_2.b(context).a(Integer.valueOf(imageUrl)).j().c().a(DiskCacheStrategy.RESULT)
                .a(new com.bumptech.glide.load.resource.bitmap.d[]{new com.bumptech.glide.load.resource.bitmap.e(context),
                        corners}).a(imageView);
    }
    
    /**
     * filePath must not be null; new File(null) throws NullPointerException.
     */
    public static void loadBlurredFile(Context context, String filePath, ImageView imageView) {
        RoundedCornersBitmapTransformation corners = new RoundedCornersBitmapTransformation(context, 5);
        g_2.b(context).a(new File(filePath)).j().c().a(DiskCacheStrategy.RESULT)
                .a(new com.bumptech.glide.load.resource.bitmap.d[]{new com.bumptech.glide.load.resource.bitmap.e(context),
                        corners}).a(imageView);
    }
    
    /**
     * No transformation; it uses the same RESULT disk cache as the blurred loaders.
     */
    public static void loadFileImage(Context context, String filePath, ImageView imageView) {
        g_2.b(context).a(new File(filePath)).j().c()
                .a(DiskCacheStrategy.RESULT).a(imageView);
    }
}
