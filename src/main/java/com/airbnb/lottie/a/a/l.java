package com.airbnb.lottie.a.a;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

/**
 * Builds a star or polygon outline from animated values. The result is cached in a until one of
 * those values changes.
 */
public class l implements k, com.airbnb.lottie.a.b.a_2.a_3 {

    private final String b;
    private final com.airbnb.lottie.f c;
    private final com.airbnb.lottie.a.b.a_2<?, PointF> f_3;
    private final com.airbnb.lottie.a.b.a_2<?, Float> e;
    private final com.airbnb.lottie.a.b.a_2<?, Float> g;
    @Nullable
    private final com.airbnb.lottie.a.b.a_2<?, Float> h;
    private final com.airbnb.lottie.a.b.a_2<?, Float> i;
    @Nullable
    private final com.airbnb.lottie.a.b.a_2<?, Float> j;
    private final com.airbnb.lottie.a.b.a_2<?, Float> k;
    private final Path a = new Path();
    private final PolystarShape.Type d;

    private boolean m;

    @Nullable
    private q l_2;

    public l(com.airbnb.lottie.f lottieDrawable, com.airbnb.lottie.model.layer.a_2 layer, PolystarShape polystarShape) {
        this.c = lottieDrawable;
        b = polystarShape.a();
        d = polystarShape.b();
        e = polystarShape.c().a();
        f_3 = polystarShape.d().a();
        g = polystarShape.e().a();
        i = polystarShape.g().a();
        k = polystarShape.i().a();
        // Inner radius (h) and inner roundedness (j) exist only for Star. For Polygon they stay
        // null, so any use of them must follow a Star check.
        if (d == PolystarShape.Type.Star) {
            h = polystarShape.f().a();
            j = polystarShape.h().a();
        } else {
            h = null;
            j = null;
        }

        layer.a(e);
        layer.a(f_3);
        layer.a(g);
        layer.a(i);
        layer.a(k);
        if (d == PolystarShape.Type.Star) {
            layer.a(h);
            layer.a(j);
        }
        // This is registered on every animation, so any value change calls a(), which drops the
        // cached path.
        e.a(this);
        f_3.a(this);
        g.a(this);
        i.a(this);
        k.a(this);
        if (d == PolystarShape.Type.Star) {
            h.a(this);
            j.a(this);
        }
    }

    @Override
    public void a() {
        c();
    }

    /**
     * Clearing m makes the next e() rebuild the path, and invalidateSelf schedules the redraw that
     * will call it.
     */
    private void c() {
        m = false;
        c.invalidateSelf();
    }

    @Override
    public void a(List<b> contentsBefore, List<b> contentsAfter) {
        // Only trim paths of type Simultaneously that come before this shape are kept. If several
        // match, the last one replaces the earlier ones.
        for (int i = 0; i < contentsBefore.size(); i++) {
            b content = contentsBefore.get(i);
            if (content instanceof q) {
                q trimPath = (q) content;
                if (trimPath.c() == ShapeTrimPath.Type.Simultaneously) {
                    this.l_2 = trimPath;
                    this.l_2.a(this);
                }
            }
        }
    }

    @Override
    public Path e() {
        // The cached path is reused until c() clears m. Otherwise it is reset and rebuilt from the
        // current values.
        if (m) {
            return a;
        }

        a.reset();

        switch (d) {
            case Star:
                d();
                break;
            case Polygon:
                f();
                break;
        }

        a.close();

        // Trimming is applied after closing. l_2 is null when no matching trim path was found.
        com.airbnb.lottie.c.f.a(a, l_2);

        m = true;
        return a;
    }

    @Override
    public String b() {
        return b;
    }

    private void f() {
        // The point count is floored, so 5.7 gives 5 vertices, 2π/5 ≈ 1.257 rad apart. Subtracting
        // 90° puts the first vertex straight up when rotation is 0.
        int points = (int) Math.floor(this.e.b().floatValue());
        double currentAngle = Math.toRadians((g == null ? 0.0 : g.b().floatValue()) - 90.0);
        double anglePerPoint = (float) (2.0 * Math.PI / points);
        float roundedness = this.k.b().floatValue() / 100f;
        float radius = this.i.b().floatValue();
        float x;
        float y;
        float previousX;
        float previousY;
        x = (float) (radius * Math.cos(currentAngle));
        y = (float) (radius * Math.sin(currentAngle));
        a.moveTo(x, y);
        currentAngle += anglePerPoint;

        // ceil of an int changes nothing, so the loop runs points times. The last segment returns
        // to the starting vertex.
        double numPoints = Math.ceil(points);

        for (int i = 0; i < numPoints; i++) {
            previousX = x;
            previousY = y;
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));

            if (roundedness != 0) {
                // Each control direction is the radius angle minus 90°, i.e. tangent to the
                // circle. cp1 leaves the previous vertex and cp2 enters the current one.
                double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);
                double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // For radius 100 and roundedness 50, the control length is 100 × 0.5 × 0.25 =
                // 12.5.
                float cpLength = radius * roundedness * 0.25f;
                float cp1x = previousX - cp1Dx * cpLength;
                float cp1y = previousY - cp1Dy * cpLength;
                float cp2x = x + cp2Dx * cpLength;
                float cp2y = y + cpLength * cp2Dy;
                a.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y);
            } else {
                a.lineTo(x, y);
            }

            currentAngle += anglePerPoint;
        }

        PointF position = this.f_3.b();
        // Vertices are computed around the origin and then shifted to the animated position.
        a.offset(position.x, position.y);
        a.close();
    }

    private void d() {
        // The fraction is kept here. With 5.5 points, anglePerPoint ≈ 1.142 and the half step ≈
        // 0.571, so the start moves on by (1 − 0.5) × 0.571 ≈ 0.286 rad.
        float points = this.e.b().floatValue();
        double currentAngle = Math.toRadians((g == null ? 0.0 : g.b().floatValue()) - 90.0);
        float anglePerPoint = (float) (2.0 * Math.PI / points);
        float halfAnglePerPoint = anglePerPoint / 2.0f;
        float partialPointAmount = points - (int) points;
        // A fractional point count starts the star at a partial point
        if (partialPointAmount != 0) {
            currentAngle += (double) ((1f - partialPointAmount) * halfAnglePerPoint);
        }

        float outerRadius = this.i.b().floatValue();
        float innerRadius = this.h.b().floatValue();
        float innerRoundedness = this.j != null ? this.j.b().floatValue() / 100f : 0;
        float outerRoundedness = this.k != null ? this.k.b().floatValue() / 100f : 0;

        float x;
        float y;
        float previousX;
        float previousY;
        float partialPointRadius = 0;
        if (partialPointAmount != 0) {
            // The partial tip lies between the radii. Inner 50, outer 100 and fraction 0.5 give
            // 75.
            partialPointRadius = (outerRadius - innerRadius) * partialPointAmount + innerRadius;
            x = (float) (partialPointRadius * Math.cos(currentAngle));
            y = (float) (partialPointRadius * Math.sin(currentAngle));
            a.moveTo(x, y);
            currentAngle += anglePerPoint * partialPointAmount / 2f;
        } else {
            x = (float) (outerRadius * Math.cos(currentAngle));
            y = (float) (outerRadius * Math.sin(currentAngle));
            a.moveTo(x, y);

            currentAngle += halfAnglePerPoint;
        }

        // There are two segments per point, outward and inward. Rounding up means 5.5 points give
        // 12 segments.
        double longSegmentCount = Math.ceil(points) * 2;

        boolean longSegment = false;

        for (int i = 0; i < longSegmentCount; i++) {
            previousX = x;
            previousY = y;

            float radius;
            float perpendicularAngle;

            // The second-to-last step turns only by the partial angle, and the last vertex uses
            // the partial radius, so the outline closes on the start point.
            if (partialPointRadius != 0 && i == longSegmentCount - 2) {
                perpendicularAngle = anglePerPoint * partialPointAmount / 2f;
            } else {
                perpendicularAngle = halfAnglePerPoint;
            }

            if (partialPointRadius != 0 && i == longSegmentCount - 1) {
                radius = partialPointRadius;
            } else {
                // longSegment starts false, so the first vertex after the start is an inner one.
                // The two radii then alternate.
                radius = longSegment ? outerRadius : innerRadius;
            }
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));

            if (innerRoundedness == 0 && outerRoundedness == 0) {
                a.lineTo(x, y);
            } else {
                double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);
                double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // Each control point takes the roundedness and radius of the vertex it belongs to.
                // cp1 belongs to the previous vertex and cp2 to the new one.
                float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
                float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;
                float cp1Radius = longSegment ? innerRadius : outerRadius;
                float cp2Radius = longSegment ? outerRadius : innerRadius;

                float cp1Length = cp1Radius * cp1Roundedness * 0.47829f;
                float cp1OffsetX = cp1Dx * cp1Length;
                float cp1OffsetY = cp1Length * cp1Dy;
                float cp2Length = cp2Radius * cp2Roundedness * 0.47829f;
                float cp2OffsetX = cp2Dx * cp2Length;
                float cp2OffsetY = cp2Length * cp2Dy;

                // The partial point shortens its neighbouring control points
                if (partialPointAmount != 0) {
                    if (i == 0) {
                        cp1OffsetX *= partialPointAmount;
                        cp1OffsetY *= partialPointAmount;
                    } else if (i == longSegmentCount - 1) {
                        cp2OffsetX *= partialPointAmount;
                        cp2OffsetY *= partialPointAmount;
                    }
                }

                a.cubicTo(previousX - cp1OffsetX, previousY - cp1OffsetY, x + cp2OffsetX, y + cp2OffsetY, x, y);
            }
            currentAngle += (double) perpendicularAngle;
            longSegment = !longSegment;
        }

        PointF position = this.f_3.b();
        a.offset(position.x, position.y);
        a.close();
    }
}
