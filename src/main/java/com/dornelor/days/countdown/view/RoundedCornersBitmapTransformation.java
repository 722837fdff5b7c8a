/*
 * Glide BitmapTransformation that rounds all four corners of a bitmap at its own size and ignores
 * the requested output width and height. The radius is given in dp and turned into pixels once, in
 * the constructor. getId rounds it to whole pixels for the cache key.
 */
package com.dornelor.days.countdown.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersBitmapTransformation extends BitmapTransformation {
    private float radius;

    public RoundedCornersBitmapTransformation(Context context, int radiusDps) {
        super(context);
        // Uses the system display density, so 8 dp at density 2.0 gives a 16 px radius.
        radius = radiusDps * Resources.getSystem().getDisplayMetrics().density;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap toTransform) {
        // A null input gives a null output.
        if (toTransform == null) {
            return null;
        }

        // The output has the same size as the input; a pooled bitmap is used when one is free,
        // otherwise a new one is created.
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);

        return bitmap;
    }

    @Override
    public String getId() {
        // Rounding makes radii less than a pixel apart share an id, so 16.2 and 15.8 both give 16.
        return getClass().getName() + Math.round(radius);
    }
}
