/*
 * Chains the two slide steps: when slideLeft's animation ends, this listener starts slideInView on
 * the poll view's current view. Start and repeat do nothing.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.view.animation.Animation;

/**
 * Animation listener for the {@link OpinionPollView#slideLeft(android.view.View)}
 */
class SlideInAnimationListener implements Animation.AnimationListener {
    final OpinionPollView pollView;

    SlideInAnimationListener(OpinionPollView pollView) {
        this.pollView = pollView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // currentView is read when the animation ends, so the view that is current at that moment
        // is the one that slides.
        pollView.slideInView(pollView.currentView);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
