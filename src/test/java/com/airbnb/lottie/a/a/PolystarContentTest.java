package com.airbnb.lottie.a.a;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PolystarContentTest {
    private final AnimatableValue<Float> outer = new AnimatableValue<>(30f);
    private int invalidations;

    @Test
    public void starAndPolygonOutlinesFollowTheirValues() {
        l star = content(PolystarShape.Type.Star, 5f);
        double edge = Math.sqrt(30 * 30 + 12 * 12 - 2 * 30 * 12 * Math.cos(Math.PI / 5));
        assertEquals(10 * edge, length(star.e()), 0.5);
        assertBounds(star.e(), 50 - 30 * Math.sin(0.4 * Math.PI), 20, 50 + 30 * Math.sin(0.4 * Math.PI));

        l hexagon = content(PolystarShape.Type.Polygon, 6f);
        assertEquals(180, length(hexagon.e()), 0.5);
        assertBounds(hexagon.e(), 50 - 30 * Math.cos(Math.PI / 6), 20, 50 + 30 * Math.cos(Math.PI / 6));
    }

    @Test
    public void valueChangeRebuildsAndSimultaneousTrimCutsThePath() {
        l hexagon = content(PolystarShape.Type.Polygon, 6f);
        assertEquals(180, length(hexagon.e()), 0.5);
        outer.a().setValue(60f);
        assertEquals(1, invalidations);
        assertEquals(360, length(hexagon.e()), 0.5);

        q individually = new q("each", ShapeTrimPath.Type.Individually, new com.airbnb.lottie.a.b.a_2<>(0f), new com.airbnb.lottie.a.b.a_2<>(10f));
        hexagon.a(Collections.<b>singletonList(individually), Collections.<b>emptyList());
        individually.e().setValue(20f);
        assertEquals(360, length(hexagon.e()), 0.5);

        com.airbnb.lottie.a.b.a_2<Float, Float> end = new com.airbnb.lottie.a.b.a_2<>(75f);
        q trim = new q("trim", ShapeTrimPath.Type.Simultaneously, new com.airbnb.lottie.a.b.a_2<>(25f), end);
        hexagon.a(Arrays.<b>asList(individually, trim), Collections.<b>emptyList());
        outer.a().setValue(30f);
        assertEquals(90, length(hexagon.e()), 0.5);
        end.setValue(50f);
        assertEquals(45, length(hexagon.e()), 0.5);
    }

    private l content(PolystarShape.Type type, float points) {
        PolystarShape shape = new PolystarShape("shape", type, new AnimatableValue<>(points),
                new AnimatableValue<>(new PointF(50f, 50f)), new AnimatableValue<>(0f), new AnimatableValue<>(12f),
                outer, new AnimatableValue<>(0f), new AnimatableValue<>(0f));
        com.airbnb.lottie.f drawable = new com.airbnb.lottie.f();
        drawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidations++;
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
        return new l(drawable, new com.airbnb.lottie.model.layer.a_2(), shape);
    }

    private static float length(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float total = 0;
        do {
            total += measure.getLength();
        } while (measure.nextContour());
        return total;
    }

    private static void assertBounds(Path path, double left, double top, double right) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        assertEquals(left, bounds.left, 0.1);
        assertEquals(top, bounds.top, 0.1);
        assertEquals(right, bounds.right, 0.1);
    }
}
