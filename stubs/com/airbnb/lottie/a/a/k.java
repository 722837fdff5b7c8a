package com.airbnb.lottie.a.a;

import android.graphics.Path;

/**
 * Stand-in for the animation renderer's path content; not the real renderer. e() gives the
 * content's outline.
 */
public interface k extends b {

    Path e();
}
