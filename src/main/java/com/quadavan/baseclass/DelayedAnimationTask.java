package com.quadavan.baseclass;

import android.view.animation.ScaleAnimation;

/**
 * Runs the thank-you card's closing animation after its pause.
 */
class DelayedAnimationTask implements Runnable {
	final BKActivityLayout layout;
	final ScaleAnimation animation;

	DelayedAnimationTask(BKActivityLayout layout, ScaleAnimation animation) {
		this.layout = layout;
		this.animation = animation;
	}

	@Override
	public void run() {
		// Only the inner layout animates; run on the UI thread, as views require.
		layout.getInnerLayout().startAnimation(animation);
	}
}
