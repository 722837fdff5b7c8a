package com.airbnb.lottie.model.content;

/**
 * Stand-in for the animation renderer's trim path model; not the real renderer. Type says whether
 * a trim path cuts the shapes after it as one (Simultaneously) or each on its own (Individually).
 */
public class ShapeTrimPath {

    public enum Type {
        Simultaneously,
        Individually
    }
}
