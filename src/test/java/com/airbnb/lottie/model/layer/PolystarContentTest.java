/*
 * Checks PolystarContent against geometry worked out by hand. load parses animation JSON into one
 * shape layer and keeps its shape models. content builds a PolystarContent from one model, on a
 * drawable whose callback counts invalidations. length and assertBounds then measure the resulting
 * Path. Every shape has zero roundedness, so each edge is a straight line and perimeters follow
 * from plain trigonometry.
 */
package com.airbnb.lottie.model.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.PolystarContent;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The outlines as the renderer builds them: shapes parsed from animation JSON (20 frames), their
 * animations run by the layer's progress.
 */
@RunWith(RobolectricTestRunner.class)
public class PolystarContentTest {
    /** Outer radius 30 at frame 0, 60 from frame 10. */
    private static final String GROWING = "[{\"t\":0,\"s\":[30],\"e\":[60],\"i\":{\"x\":[1],\"y\":[1]},"
            + "\"o\":{\"x\":[0],\"y\":[0]}},{\"t\":10}]";
    /** 75 at frame 0, 100 at frame 20. */
    private static final String GROWING_END = "[{\"t\":0,\"s\":[75],\"e\":[100],\"i\":{\"x\":[1],\"y\":[1]},"
            + "\"o\":{\"x\":[0],\"y\":[0]}},{\"t\":20}]";

    /**
     * Counts invalidateDrawable calls on the drawables made by content. The layer's own drawable
     * has no such callback, so its redraws are not counted.
     */
    private int invalidations;
    private BaseLayer layer;
    private List<ContentModel> shapes;

    @Test
    public void starAndPolygonOutlinesFollowTheirValues() throws Exception {
        // Both shapes have outer radius 30 and inner radius 12 and are centred at (50, 50) with
        // rotation 0, so the first vertex sits straight up at y = 20.
        load(polystar(1, "5", "30"), polystar(2, "6", "30"));
        Path star = content(0).getPath();
        // A 5-point star has 10 edges, each joining an outer vertex (30) and an inner one (12)
        // that lie π/5 apart. By the law of cosines each edge is about 21.5, so the perimeter is
        // about 215.
        double edge = Math.sqrt(30 * 30 + 12 * 12 - 2 * 30 * 12 * Math.cos(Math.PI / 5));
        assertEquals(10 * edge, length(star), 0.5);
        // The outer vertices next to the top one are 72° further round, at −18° and −162°, so they
        // reach 30·sin(0.4π) ≈ 28.5 either side of x = 50.
        assertBounds(star, 50 - 30 * Math.sin(0.4 * Math.PI), 20, 50 + 30 * Math.sin(0.4 * Math.PI));

        Path hexagon = content(1).getPath();
        // A regular hexagon's side equals its radius, so 6 × 30 = 180. Its widest vertices lie 30°
        // from horizontal, 30·cos(π/6) ≈ 26 from the centre.
        assertEquals(180, length(hexagon), 0.5);
        assertBounds(hexagon, 50 - 30 * Math.cos(Math.PI / 6), 20, 50 + 30 * Math.cos(Math.PI / 6));
    }

    @Test
    public void valueChangeRebuildsAndSimultaneousTrimCutsThePath() throws Exception {
        // The second shape is an individual trim and the third a simultaneous one, so only the
        // third can attach to the hexagon.
        load(polystar(2, "6", GROWING), trim(2, "0", "10"), trim(1, "25", GROWING_END));
        PolystarContent hexagon = content(0);
        TrimPathContent individually = new TrimPathContent(layer, (ShapeTrimPath) shapes.get(1));
        TrimPathContent simultaneously = new TrimPathContent(layer, (ShapeTrimPath) shapes.get(2));
        assertEquals(180, length(hexagon.getPath()), 0.5);

        // setContents ignores a trim that is not Simultaneously, so the hexagon stays untrimmed
        // and does not listen to it.
        hexagon.setContents(Collections.<Content>singletonList(individually), Collections.<Content>emptyList());
        // Progress 0.5 of the 20-frame layer is frame 10, where GROWING reaches 60. The radius
        // change invalidates the hexagon once, and the rebuilt perimeter is 6 × 60 = 360.
        layer.setProgress(0.5f);
        assertEquals(1, invalidations);
        assertEquals(360, length(hexagon.getPath()), 0.5);

        // Only the trim's end moves: the outline is rebuilt and cut to 25-100 %.
        hexagon.setContents(Arrays.<Content>asList(individually, simultaneously), Collections.<Content>emptyList());
        // Since the last setContents the hexagon listens to this trim, so the end change alone
        // raises the count to 2. Keeping 75 % of the 360 perimeter gives 270.
        simultaneously.getEnd().setProgress(1f);
        assertEquals(2, invalidations);
        assertEquals(270, length(hexagon.getPath()), 0.5);
    }

    /**
     * The PolystarContent constructor adds the shape's animations to the shared layer and listens
     * to them, which is how layer.setProgress reaches the content.
     */
    private PolystarContent content(int index) {
        LottieDrawable drawable = new LottieDrawable();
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
        return new PolystarContent(drawable, layer, (PolystarShape) shapes.get(index));
    }

    /** One shape layer holding the given shapes, at the centre of a 100 x 100 animation. */
    private void load(String... shapeJson) throws Exception {
        // A 20-frame composition at 30 fps with one shape layer (ty 4) whose transform is
        // identity: no rotation, no offset and 100 % scale.
        String json = "{\"v\":\"4.8.0\",\"fr\":30,\"ip\":0,\"op\":20,\"w\":100,\"h\":100,\"layers\":[{\"ind\":1,"
                + "\"ty\":4,\"nm\":\"shapes\",\"sr\":1,\"st\":0,\"ip\":0,\"op\":20,\"ks\":{\"o\":{\"k\":100},"
                + "\"r\":{\"k\":0},\"p\":{\"k\":[0,0,0]},\"a\":{\"k\":[0,0,0]},\"s\":{\"k\":[100,100,100]}},"
                + "\"shapes\":[" + String.join(",", shapeJson) + "]}]}";
        LottieComposition composition = LottieComposition.Factory.fromJsonSync(
                RuntimeEnvironment.getApplication().getResources(), new JSONObject(json));
        Layer layerModel = composition.getLayers().get(0);
        shapes = layerModel.getShapes();
        // drawLayer is stubbed because the tests only drive the layer's animations and never draw
        // it.
        layer = new BaseLayer(new LottieDrawable(), layerModel) {
            @Override
            void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
            }
        };
    }

    /** A star (1) or polygon (2) at (50, 50), inner radius 12, rotation and roundedness 0. */
    private static String polystar(int type, String points, String outerRadius) {
        // pt and or take either a plain number or a keyframe array such as GROWING.
        return "{\"ty\":\"sr\",\"nm\":\"shape\",\"sy\":" + type + ",\"pt\":{\"k\":" + points + "},"
                + "\"p\":{\"k\":[50,50]},\"r\":{\"k\":0},\"ir\":{\"k\":12},\"is\":{\"k\":0},"
                + "\"or\":{\"k\":" + outerRadius + "},\"os\":{\"k\":0}}";
    }

    /** A trim path cutting at the same time (1) or each shape on its own (2), in percent. */
    private static String trim(int mode, String start, String end) {
        return "{\"ty\":\"tm\",\"nm\":\"trim\",\"m\":" + mode + ",\"s\":{\"k\":" + start + "},"
                + "\"e\":{\"k\":" + end + "},\"o\":{\"k\":0}}";
    }

    private static float length(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float total = 0;
        // PathMeasure starts on the first contour, so the do-while adds its length before
        // nextContour moves on. Summing also covers a path made of several contours.
        do {
            total += measure.getLength();
        } while (measure.nextContour());
        return total;
    }

    private static void assertBounds(Path path, double left, double top, double right) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        // Only left, top and right are checked, each to within 0.1.
        assertEquals(left, bounds.left, 0.1);
        assertEquals(top, bounds.top, 0.1);
        assertEquals(right, bounds.right, 0.1);
    }
}
