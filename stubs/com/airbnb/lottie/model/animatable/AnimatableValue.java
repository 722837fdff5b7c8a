package com.airbnb.lottie.model.animatable;

import com.airbnb.lottie.a.b.a_2;

/**
 * Stand-in for the animation renderer's animatable model value; not the real renderer. It holds
 * one animation of the value; a() gives it.
 */
public class AnimatableValue<A> {

    private final a_2<A, A> animation;

    public AnimatableValue(A value) {
        animation = new a_2<>(value);
    }

    public a_2<A, A> a() {
        return animation;
    }
}
