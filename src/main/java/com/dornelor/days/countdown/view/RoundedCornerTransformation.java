/*
 * Glide Transformation that center-crops the source bitmap to the aspect ratio of the requested
 * output and draws it with rounded top corners and square bottom corners. transform works out the
 * crop size, takes a bitmap from Glide's pool or creates one, paints the centered crop through a
 * shader and wraps the result for the pool. getId puts the radius in the cache key.
 */
package com.dornelor.days.countdown.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class RoundedCornerTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private float radius;

    public RoundedCornerTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }
    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        int width;
        int height;
        float scaleX, scaleY;
        // Wide output keeps the source's full width if it can: for output 200x100 and a source of
        // 400x400, height = 400*(100/200) = 200. For a source of 400x100 that height is too tall,
        // so height = 100 and width = 100*2 = 200.
        if (outWidth > outHeight) {
            scaleX = outHeight;
            scaleY = outWidth;
            width = source.getWidth();
            height = (int) (source.getWidth() * (scaleX / scaleY));
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (source.getHeight() * (scaleY / scaleX));
            }
        } else if (outWidth < outHeight) {
            scaleX = outWidth;
            scaleY = outHeight;
            height = source.getHeight();
            width = (int) (source.getHeight() * (scaleX / scaleY));
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (source.getWidth() * (scaleY / scaleX));
            }
        } else {
            // A square output crops to the smaller side of the source.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }

        // Scales the radius from output pixels to crop pixels: a radius of 10 with a crop height
        // of 200 and outHeight 100 gives 20.
        float radius = this.radius * ((float) height / (float) outHeight);


        // The pool is tried first to reuse memory; it returns null when no free bitmap of that
        // size and config exists.
        Bitmap bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // x and y are the margins that center the crop; the translation moves the shader so that
        // the canvas origin maps to the crop's top-left corner.
        int x = (source.getWidth() - width) / 2;
        int y = (source.getHeight() - height) / 2;
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Keep the bottom corners square
        canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        // The squares use the same shader, so they fill the cut-off bottom corners with the image
        // itself.
        canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * The id is the class name with the radius, and Glide uses it as part of the cache key.
     */
    @Override
    public String getId() {
        return getClass().getName() + radius;
    }
}
