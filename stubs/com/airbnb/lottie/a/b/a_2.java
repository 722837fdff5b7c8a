package com.airbnb.lottie.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's animated value; not the real renderer. K is the keyframe
 * type, A the value given; this stand-in holds one current value of type A, b() gives it, and
 * setting a new one tells every listener registered with a(listener).
 */
public class a_2<K, A> {

    /**
     * Told through a() whenever the value changes.
     */
    public interface a_3 {
        void a();
    }

    private final List<a_3> listeners = new ArrayList<>();
    private A value;

    public a_2(A value) {
        this.value = value;
    }

    public void a(a_3 listener) {
        listeners.add(listener);
    }

    public A b() {
        return value;
    }

    public void setValue(A value) {
        this.value = value;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).a();
        }
    }
}
