package com.airbnb.lottie.a.a;

import com.airbnb.lottie.a.b.a_2;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the animation renderer's trim path content; not the real renderer. It keeps the
 * part of a path from start (d()) to end (e()), both in percent of its length (0 to 100); see
 * com.airbnb.lottie.c.f. A change of start or end is passed on to the listeners registered with
 * a(listener).
 */
public class q implements b, a_2.a_3 {

    private final String name;
    private final ShapeTrimPath.Type type;
    private final a_2<?, Float> start;
    private final a_2<?, Float> end;
    private final List<a_2.a_3> listeners = new ArrayList<>();

    public q(String name, ShapeTrimPath.Type type, a_2<?, Float> start, a_2<?, Float> end) {
        this.name = name;
        this.type = type;
        this.start = start;
        this.end = end;
        start.a(this);
        end.a(this);
    }

    @Override
    public void a() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).a();
        }
    }

    public void a(a_2.a_3 listener) {
        listeners.add(listener);
    }

    @Override
    public void a(List<b> contentsBefore, List<b> contentsAfter) {
    }

    @Override
    public String b() {
        return name;
    }

    public ShapeTrimPath.Type c() {
        return type;
    }

    public a_2<?, Float> d() {
        return start;
    }

    public a_2<?, Float> e() {
        return end;
    }
}
