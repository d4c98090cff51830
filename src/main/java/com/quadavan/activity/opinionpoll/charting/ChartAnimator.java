/*
 * Animates a chart in: each phase is set to zero, then a ValueAnimator moves it back to 1 over the
 * given duration and redraws the view on each frame. Renderers multiply values or angles by these
 * phases.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Grows the chart in: phase X and phase Y go from 0 to 1 and the chart is redrawn on each step.
 */
public class ChartAnimator {
    private final View view;
    /**
     * Both phases start at 1, so a chart that is never animated draws in full.
     */
    private float phaseX = 1f;
    private float phaseY = 1f;

    public ChartAnimator(View view) {
        this.view = view;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void animateY(int durationMillis) {
        // Zeroed before the animator starts, so the first frame after this call shows empty bars
        // rather than the last full ones.
        phaseY = 0f;
        start(durationMillis, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        phaseX = 0f;
        // Two animators run side by side, one for each phase, each with its own duration.
        start(durationMillisX, true);
        animateY(durationMillisY);
    }

    private void start(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                view.invalidate();
            }
        });
        animator.start();
    }
}
