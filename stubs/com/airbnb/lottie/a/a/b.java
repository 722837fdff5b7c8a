package com.airbnb.lottie.a.a;

import java.util.List;

/**
 * Stand-in for the animation renderer's content of a shape layer; not the real renderer. b() is
 * the content's name; a(contentsBefore, contentsAfter) lets it see the contents around it.
 */
public interface b {

    String b();

    void a(List<b> contentsBefore, List<b> contentsAfter);
}
