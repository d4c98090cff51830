/*
 * Callback handed to the SDK's handlePushNotification by AnimatedLayoutListener; it keeps that
 * receiver and ignores the handled flag.
 */
package com.quadavan.enhancedpush;

import com.quadavan.pushnotifications.BKPushListener;

class AnimatedPushListener implements BKPushListener {
    final AnimatedLayoutListener listener;

    AnimatedPushListener(AnimatedLayoutListener animatedLayoutListener) {
        listener = animatedLayoutListener;
    }

    @Override
    public void onPushReceived(boolean handled) {
    }
}
