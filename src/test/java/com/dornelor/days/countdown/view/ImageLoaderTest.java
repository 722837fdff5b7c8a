/*
 * Robolectric tests for ImageLoader and the bitmap transformations it uses, plus MyTextView's
 * font. Each load goes into a 200x100 ImageView and is polled until Glide sets the final drawable.
 * The result's size is checked, and so is the alpha of its four corner pixels, which shows which
 * corners were rounded. The transformation test checks repeatable output, square cropping to the
 * source and ids that change with each setting.
 */
package com.dornelor.days.countdown.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.dornelor.days.countdown.R;
import com.dornelor.days.countdown.util.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void resourceAndFileLoadsAreCroppedWithRoundedCorners() throws Exception {
        ImageView bordered = view();
        ImageLoader.loadBorderedImage(ctx, R.mipmap.default_background, bordered);
        // A resource load fills the full 200x100 with all four corners rounded.
        assertCorners(loaded(bordered, bordered.getDrawable()), 200, true, true);

        ImageView file = view();
        ImageLoader.loadBlurredFile(ctx, pngFile(), file);
        assertCorners(loaded(file, null), 200, true, true);
    }

    @Test
    public void topOnlyRoundingAndPlainFileLoad() throws Exception {
        ImageView top = view();
        ImageLoader.loadCircleImage(ctx, R.mipmap.default_background, top);
        // loadCircleImage rounds only the top corners.
        assertCorners(loaded(top, top.getDrawable()), 200, true, false);

        ImageView plain = view();
        ImageLoader.loadFileImage(ctx, pngFile(), plain);
        // A plain file load of the 90x120 PNG is scaled to the view's height of 100, giving
        // 90*100/120 = 75 wide, with no rounding.
        assertCorners(loaded(plain, null), 75, false, false);
    }

    @Test
    public void transformationsRepeatTheirResultCropSquaresToTheSourceAndKeyTheirSettings() {
        BitmapPool pool = Glide.get(ctx).getBitmapPool();
        Bitmap portrait = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(Color.RED);
        SelectiveCornerTransformation selective = new SelectiveCornerTransformation(ctx, 10);
        for (Transformation<Bitmap> t : Arrays.<Transformation<Bitmap>>asList(selective, new RoundedCornerTransformation(ctx, 10))) {
            // A 100x200 source asked for 50x50 comes out 100x100: both transformations crop to a
            // square of the source's shorter side and ignore the requested size.
            Bitmap first = t.transform(BitmapResource.obtain(portrait, pool), 50, 50).get();
            Bitmap second = t.transform(BitmapResource.obtain(portrait, pool), 50, 50).get();
            assertEquals(100, first.getWidth());
            assertEquals(100, first.getHeight());
            assertTrue(first.sameAs(second));
        }

        // The ids differ when the radius or the square-corner settings differ, so Glide can cache
        // each variant under its own key.
        assertNotEquals(new SelectiveCornerTransformation(ctx, 5).getId(), selective.getId());
        SelectiveCornerTransformation square = new SelectiveCornerTransformation(ctx, 10);
        square.setSquareCorners(true, false, false, false);
        assertNotEquals(square.getId(), selective.getId());
        RoundedCornersBitmapTransformation small = new RoundedCornersBitmapTransformation(ctx, 5);
        RoundedCornersBitmapTransformation large = new RoundedCornersBitmapTransformation(ctx, 20);
        assertNotEquals(small.getId(), large.getId());
    }

    @Test
    public void myTextViewTakesTheFontNamedInItsLayout() {
        View loading = LayoutInflater.from(ctx).inflate(R.layout.activity_loading, null);
        MyTextView name = loading.findViewById(R.id.loading_appname);
        Typeface font = Typeface.createFromAsset(ctx.getAssets(), "fonts/DejaVuSerif.ttf");
        assertNotEquals(Typeface.DEFAULT, name.getTypeface());
        // The measured width matches DejaVuSerif to within 0.01 and differs from the default
        // typeface by more than 0.5.
        assertEquals(width(font, name), width(name.getTypeface(), name), 0.01f);
        assertNotEquals(width(Typeface.DEFAULT, name), width(name.getTypeface(), name), 0.5f);
    }

    private ImageView view() {
        ImageView view = new ImageView(ctx);
        // Gives the view a fixed 200x100 size before loading, the size Glide is expected to fit
        // the image to.
        view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        view.layout(0, 0, 200, 100);
        return view;
    }

    private String pngFile() throws Exception {
        Bitmap source = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File file = new File(ctx.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Bitmap loaded(ImageView view, Drawable placeholder) throws InterruptedException {
        // Polls up to 200 times, running the main looper for 100 ms and sleeping 20 ms each time,
        // until a drawable other than the placeholder is set; with a null placeholder, any
        // drawable ends the wait.
        for (int i = 0; i < 200 && (view.getDrawable() == null || view.getDrawable() == placeholder); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertNotSame(placeholder, view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void assertCorners(Bitmap bitmap, int width, boolean top, boolean bottom) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        int right = width - 1;
        // The centre pixel is always opaque; each corner pixel has alpha 0 when that edge is
        // rounded and 255 when it is not. The height is always 100.
        assertEquals(255, Color.alpha(bitmap.getPixel(width / 2, 50)));
        assertEquals(top ? 0 : 255, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(top ? 0 : 255, Color.alpha(bitmap.getPixel(right, 0)));
        assertEquals(bottom ? 0 : 255, Color.alpha(bitmap.getPixel(0, 99)));
        assertEquals(bottom ? 0 : 255, Color.alpha(bitmap.getPixel(right, 99)));
    }

    private static float width(Typeface typeface, MyTextView view) {
        // Works on a copy of the view's paint, so the view itself is not changed.
        Paint paint = new Paint(view.getPaint());
        paint.setTypeface(typeface);
        return paint.measureText("Countdown 2026");
    }
}
