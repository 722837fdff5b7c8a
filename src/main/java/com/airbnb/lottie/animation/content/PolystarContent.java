/*
 * Turns the keyframe animations of a star or polygon shape into one Android Path. The constructor
 * creates each animation, registers it with the layer and subscribes to its updates, so any value
 * change runs invalidate(). getPath() rebuilds only after that, choosing the star or polygon
 * builder by type, closing the result and applying the trim path that setContents() picked. Both
 * builders place vertices on circles around the origin, starting at the top (rotation minus 90
 * degrees) and stepping by a fixed angle. They emit straight lines, or cubic curves when
 * roundedness is non-zero, then shift the finished path by the animated position.
 */
package com.airbnb.lottie.animation.content;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.Utils;

import java.util.List;

/**
 * Builds a star or polygon outline from animated values. The result is cached in path until one of
 * those values changes.
 */
public class PolystarContent implements PathContent, BaseKeyframeAnimation.AnimationListener {

    /**
     * Returned unchanged by getName().
     */
    private final String name;
    private final LottieDrawable lottieDrawable;
    private final BaseKeyframeAnimation<?, PointF> positionAnimation;
    private final BaseKeyframeAnimation<?, Float> pointsAnimation;
    private final BaseKeyframeAnimation<?, Float> rotationAnimation;
    @Nullable
    private final BaseKeyframeAnimation<?, Float> innerRadiusAnimation;
    private final BaseKeyframeAnimation<?, Float> outerRadiusAnimation;
    @Nullable
    private final BaseKeyframeAnimation<?, Float> innerRoundednessAnimation;
    private final BaseKeyframeAnimation<?, Float> outerRoundednessAnimation;
    private final Path path = new Path();
    /**
     * Fixed at construction; it picks the builder in getPath() and decides whether the inner
     * radius and inner roundedness animations exist.
     */
    private final PolystarShape.Type type;

    /**
     * Starts false, so the first getPath() call always builds the path.
     */
    private boolean isPathValid;

    @Nullable
    private TrimPathContent trimPath;

    public PolystarContent(LottieDrawable lottieDrawable, BaseLayer layer, PolystarShape polystarShape) {
        this.lottieDrawable = lottieDrawable;
        name = polystarShape.getName();
        type = polystarShape.getType();
        pointsAnimation = polystarShape.getPoints().createAnimation();
        positionAnimation = polystarShape.getPosition().createAnimation();
        rotationAnimation = polystarShape.getRotation().createAnimation();
        outerRadiusAnimation = polystarShape.getOuterRadius().createAnimation();
        outerRoundednessAnimation = polystarShape.getOuterRoundedness().createAnimation();
        // Inner radius and inner roundedness exist only for Star. For Polygon they stay null, so any
        // use of them must follow a Star check.
        if (type == PolystarShape.Type.Star) {
            innerRadiusAnimation = polystarShape.getInnerRadius().createAnimation();
            innerRoundednessAnimation = polystarShape.getInnerRoundedness().createAnimation();
        } else {
            innerRadiusAnimation = null;
            innerRoundednessAnimation = null;
        }

        layer.addAnimation(pointsAnimation);
        layer.addAnimation(positionAnimation);
        layer.addAnimation(rotationAnimation);
        layer.addAnimation(outerRadiusAnimation);
        layer.addAnimation(outerRoundednessAnimation);
        if (type == PolystarShape.Type.Star) {
            layer.addAnimation(innerRadiusAnimation);
            layer.addAnimation(innerRoundednessAnimation);
        }
        // This is registered on every animation, so any value change calls onValueChanged(), which
        // drops the cached path.
        pointsAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
        rotationAnimation.addUpdateListener(this);
        outerRadiusAnimation.addUpdateListener(this);
        outerRoundednessAnimation.addUpdateListener(this);
        if (type == PolystarShape.Type.Star) {
            innerRadiusAnimation.addUpdateListener(this);
            innerRoundednessAnimation.addUpdateListener(this);
        }
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    /**
     * Clearing isPathValid makes the next getPath() rebuild the path, and invalidateSelf schedules
     * the redraw that will call it.
     */
    private void invalidate() {
        isPathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Only content listed before this one is scanned, and contentsAfter is ignored. If several
        // simultaneous trim paths match, each gets this as a listener, but the last one found is
        // the one kept.
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.Simultaneously) {
                    this.trimPath = trimPath;
                    this.trimPath.addListener(this);
                }
            }
        }
    }

    @Override
    public Path getPath() {
        // The cached path is reused until invalidate() clears isPathValid. Otherwise it is reset and
        // rebuilt from the current values.
        if (isPathValid) {
            return path;
        }

        // The same Path instance is returned every time, so a caller holding the last result sees
        // it rebuilt in place.
        path.reset();

        switch (type) {
            case Star:
                createStarPath();
                break;
            case Polygon:
                createPolygonPath();
                break;
        }

        path.close();

        // Trimming is applied after closing. trimPath is null when no matching trim path was found.
        Utils.applyTrimPathIfNeeded(path, trimPath);

        isPathValid = true;
        return path;
    }

    @Override
    public String getName() {
        return name;
    }

    private void createPolygonPath() {
        // The point count is floored, so an animated value of 5.7 draws a pentagon; with 0 points
        // the loop below never runs and only the starting moveTo remains.
        int points = (int) Math.floor(this.pointsAnimation.getValue().floatValue());
        double currentAngle = Math.toRadians((rotationAnimation == null ? 0.0 : rotationAnimation.getValue().floatValue()) - 90.0);
        // For 5 points this is 2π/5, i.e. a step of 72 degrees between vertices.
        double anglePerPoint = (float) (2.0 * Math.PI / points);
        // Roundedness is stored as a percentage, so 50 becomes 0.5.
        float roundedness = this.outerRoundednessAnimation.getValue().floatValue() / 100f;
        float radius = this.outerRadiusAnimation.getValue().floatValue();
        float x;
        float y;
        float previousX;
        float previousY;
        // The first vertex is at angle rotation−90°, which has a negative sine and so points up on
        // a canvas whose y axis grows downward; coordinates stay relative to the origin until the
        // offset below.
        x = (float) (radius * Math.cos(currentAngle));
        y = (float) (radius * Math.sin(currentAngle));
        path.moveTo(x, y);
        currentAngle += anglePerPoint;

        double numPoints = Math.ceil(points);

        // One iteration per edge: for a pentagon, 5 steps of 72 degrees end on the starting vertex
        // again.
        for (int i = 0; i < numPoints; i++) {
            previousX = x;
            previousY = y;
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));

            if (roundedness != 0) {
                // atan2 gives the vertex's angle, and subtracting π/2 gives a tangent direction.
                // Subtracting it at the previous vertex and adding it at the current one pulls
                // both control points along the circle toward each other, so the edge bows
                // outward.
                double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);
                double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // At full roundedness the handle is a quarter of the radius; radius 100 with
                // roundedness 0.5 gives 12.5.
                float cpLength = radius * roundedness * 0.25f;
                float cp1x = previousX - cp1Dx * cpLength;
                float cp1y = previousY - cp1Dy * cpLength;
                float cp2x = x + cp2Dx * cpLength;
                float cp2y = y + cpLength * cp2Dy;
                path.cubicTo(cp1x, cp1y, cp2x, cp2y, x, y);
            } else {
                path.lineTo(x, y);
            }

            currentAngle += anglePerPoint;
        }

        // The offset is applied last, so every vertex computed above can assume the centre is at
        // the origin.
        PointF position = this.positionAnimation.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    private void createStarPath() {
        // Unlike the polygon builder, the star keeps the fractional point count and uses the
        // fraction as a partial point.
        float points = this.pointsAnimation.getValue().floatValue();
        double currentAngle = Math.toRadians((rotationAnimation == null ? 0.0 : rotationAnimation.getValue().floatValue()) - 90.0);
        // For 5 points the step is 72 degrees, and the half step between an outer and an inner
        // vertex is 36 degrees.
        float anglePerPoint = (float) (2.0 * Math.PI / points);
        float halfAnglePerPoint = anglePerPoint / 2.0f;
        // For 5.5 points this is 0.5; for whole counts it is 0 and the partial-point branches
        // below are skipped.
        float partialPointAmount = points - (int) points;
        // A fractional point count starts the star at a partial point
        if (partialPointAmount != 0) {
            // With a fraction of 0.5 and a 36-degree half step, the start rotates forward by 18
            // degrees.
            currentAngle += (1f - partialPointAmount) * halfAnglePerPoint;
        }

        float outerRadius = this.outerRadiusAnimation.getValue().floatValue();
        // innerRadiusAnimation is non-null here because getPath() calls this builder only for
        // Star.
        float innerRadius = this.innerRadiusAnimation.getValue().floatValue();
        float innerRoundedness = this.innerRoundednessAnimation != null ? this.innerRoundednessAnimation.getValue().floatValue() / 100f : 0;
        float outerRoundedness = this.outerRoundednessAnimation != null ? this.outerRoundednessAnimation.getValue().floatValue() / 100f : 0;

        float x;
        float y;
        float previousX;
        float previousY;
        float partialPointRadius = 0;
        if (partialPointAmount != 0) {
            // The partial point's radius lies between the inner and outer radius by the fraction:
            // inner 50, outer 100, fraction 0.5 gives 75.
            partialPointRadius = (outerRadius - innerRadius) * partialPointAmount + innerRadius;
            x = (float) (partialPointRadius * Math.cos(currentAngle));
            y = (float) (partialPointRadius * Math.sin(currentAngle));
            path.moveTo(x, y);
            // The first advance is a fraction of a half step: 72 × 0.5 / 2 = 18 degrees instead of
            // 36.
            currentAngle += anglePerPoint * partialPointAmount / 2f;
        } else {
            x = (float) (outerRadius * Math.cos(currentAngle));
            y = (float) (outerRadius * Math.sin(currentAngle));
            path.moveTo(x, y);

            currentAngle += halfAnglePerPoint;
        }

        // Two segments per point, one to an inner vertex and one to an outer vertex, with the
        // count rounded up: 5.5 points gives 12 segments.
        double longSegmentCount = Math.ceil(points) * 2;

        // The first segment goes to an inner vertex; the flag flips every iteration, and true
        // means the current vertex lies on the outer radius.
        boolean longSegment = false;

        for (int i = 0; i < longSegmentCount; i++) {
            previousX = x;
            previousY = y;

            float radius;
            float perpendicularAngle;

            // When a partial point exists, the second-to-last step advances by the shortened angle
            // (18 degrees in the 5.5 example) rather than the half step.
            if (partialPointRadius != 0 && i == longSegmentCount - 2) {
                perpendicularAngle = anglePerPoint * partialPointAmount / 2f;
            } else {
                perpendicularAngle = halfAnglePerPoint;
            }

            // The final vertex of a partial star lands on the partial radius rather than the inner
            // or outer one.
            if (partialPointRadius != 0 && i == longSegmentCount - 1) {
                radius = partialPointRadius;
            } else {
                radius = longSegment ? outerRadius : innerRadius;
            }
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));

            // Straight edges are used only when both roundedness values are zero; if either is
            // non-zero, every segment becomes a curve.
            if (innerRoundedness == 0 && outerRoundedness == 0) {
                path.lineTo(x, y);
            } else {
                double cp1Theta = (float) (Math.atan2(previousY, previousX) - Math.PI / 2);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);
                double cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // On a segment out to an outer vertex, the previous vertex was inner, so the first
                // control point uses inner values and the second uses outer values; the roles swap
                // on the other segments.
                float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
                float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;
                float cp1Radius = longSegment ? innerRadius : outerRadius;
                float cp2Radius = longSegment ? outerRadius : innerRadius;

                // The handle grows with radius and roundedness: an outer radius of 100 at
                // roundedness 0.5 gives about 23.9.
                float cp1Length = cp1Radius * cp1Roundedness * 0.47829f;
                float cp1OffsetX = cp1Dx * cp1Length;
                float cp1OffsetY = cp1Length * cp1Dy;
                float cp2Length = cp2Radius * cp2Roundedness * 0.47829f;
                float cp2OffsetX = cp2Dx * cp2Length;
                float cp2OffsetY = cp2Length * cp2Dy;

                // The partial point shortens its neighbouring control points
                if (partialPointAmount != 0) {
                    // The first curve leaves the partial point and the last curve arrives at it,
                    // so the handle on that end is scaled by the fraction.
                    if (i == 0) {
                        cp1OffsetX *= partialPointAmount;
                        cp1OffsetY *= partialPointAmount;
                    } else if (i == longSegmentCount - 1) {
                        cp2OffsetX *= partialPointAmount;
                        cp2OffsetY *= partialPointAmount;
                    }
                }

                // The first control point is pulled back from the previous vertex and the second
                // pushed forward from the current one, using the same tangent construction as the
                // polygon.
                path.cubicTo(previousX - cp1OffsetX, previousY - cp1OffsetY, x + cp2OffsetX, y + cp2OffsetY, x, y);
            }
            currentAngle += perpendicularAngle;
            longSegment = !longSegment;
        }

        PointF position = this.positionAnimation.getValue();
        path.offset(position.x, position.y);
        path.close();
    }
}
