package com.airbnb.lottie.model.layer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's layer; not the real renderer. It keeps the animations its
 * contents add with a(animation).
 */
public class a_2 {

    private final List<com.airbnb.lottie.a.b.a_2<?, ?>> animations = new ArrayList<>();

    public void a(com.airbnb.lottie.a.b.a_2<?, ?> animation) {
        animations.add(animation);
    }
}
