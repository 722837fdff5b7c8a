package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the animation renderer's view; not the real renderer. It keeps what it is told
 * (assets folder, animation file, scale, looping, playing) and draws nothing of the animation.
 */
public class LottieAnimationView extends ImageView {

    private String imageAssetsFolder;
    private String animationName;
    private float scale = 1f;
    private boolean looping;
    private boolean playing;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    public void setAnimation(String animationName) {
        this.animationName = animationName;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Loop: whether the animation starts again when it ends.
     */
    public void b(boolean loop) {
        looping = loop;
    }

    /**
     * Play.
     */
    public void c() {
        playing = true;
    }

    /**
     * Resume.
     */
    public void d() {
        playing = true;
    }

    /**
     * Cancel.
     */
    public void e() {
        playing = false;
    }

    /**
     * Pause.
     */
    public void f() {
        playing = false;
    }
}
