package com.airbnb.lottie.c;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.airbnb.lottie.a.a.q;

/**
 * Stand-in for the animation renderer's path utilities; not the real renderer. a(path, trimPath)
 * cuts the path down to the trim path's start and end (percent of the whole length, over all its
 * contours).
 */
public class f {

    public static void a(Path path, q trimPath) {
        if (trimPath == null) {
            return;
        }
        float start = Math.max(0f, Math.min(1f, trimPath.d().b() / 100f));
        float end = Math.max(0f, Math.min(1f, trimPath.e().b() / 100f));
        if (start > end) {
            float t = start;
            start = end;
            end = t;
        }
        if (start == 0f && end == 1f) {
            return;
        }

        PathMeasure measure = new PathMeasure(path, false);
        float total = 0f;
        do {
            total += measure.getLength();
        } while (measure.nextContour());

        float from = start * total;
        float to = end * total;
        Path trimmed = new Path();
        measure.setPath(path, false);
        float offset = 0f;
        do {
            float length = measure.getLength();
            if (to > offset && from < offset + length) {
                measure.getSegment(Math.max(from - offset, 0f), Math.min(to - offset, length), trimmed, true);
            }
            offset += length;
        } while (measure.nextContour());
        path.set(trimmed);
    }
}
