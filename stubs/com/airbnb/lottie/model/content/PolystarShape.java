package com.airbnb.lottie.model.content;

import android.graphics.PointF;

import com.airbnb.lottie.model.animatable.AnimatableValue;

/**
 * Stand-in for the animation renderer's star or polygon model; not the real renderer. It holds the
 * shape's name, type and values: points, position, rotation (degrees), inner and outer radius,
 * inner and outer roundedness (percent). Inner radius and inner roundedness are null for a
 * Polygon.
 */
public class PolystarShape {

    public enum Type {
        Star,
        Polygon
    }

    private final String name;
    private final Type type;
    private final AnimatableValue<Float> points;
    private final AnimatableValue<PointF> position;
    private final AnimatableValue<Float> rotation;
    private final AnimatableValue<Float> innerRadius;
    private final AnimatableValue<Float> outerRadius;
    private final AnimatableValue<Float> innerRoundedness;
    private final AnimatableValue<Float> outerRoundedness;

    public PolystarShape(String name, Type type, AnimatableValue<Float> points,
                         AnimatableValue<PointF> position, AnimatableValue<Float> rotation,
                         AnimatableValue<Float> innerRadius, AnimatableValue<Float> outerRadius,
                         AnimatableValue<Float> innerRoundedness, AnimatableValue<Float> outerRoundedness) {
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.rotation = rotation;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.innerRoundedness = innerRoundedness;
        this.outerRoundedness = outerRoundedness;
    }

    public String a() {
        return name;
    }

    public Type b() {
        return type;
    }

    public AnimatableValue<Float> c() {
        return points;
    }

    public AnimatableValue<PointF> d() {
        return position;
    }

    public AnimatableValue<Float> e() {
        return rotation;
    }

    public AnimatableValue<Float> f() {
        return innerRadius;
    }

    public AnimatableValue<Float> g() {
        return outerRadius;
    }

    public AnimatableValue<Float> h() {
        return innerRoundedness;
    }

    public AnimatableValue<Float> i() {
        return outerRoundedness;
    }
}
