package com.quadavan.activity.tutorials;

/**
 * Told when the tutorial slide animation has finished.
 */
public interface TutorialSlideCallback {
	void onComplete();
}
