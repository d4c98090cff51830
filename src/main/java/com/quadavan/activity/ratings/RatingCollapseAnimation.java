package com.quadavan.activity.ratings;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Card flip around the vertical axis, started on the container of both sides: at the half-way
 * point fromView is hidden and toView shown. reverse() flips back the other way. Used by the
 * rating (rating → feedback) and the opinion poll (question → result graph).
 */
public class RatingCollapseAnimation extends Animation {
	private View fromView;
	private View toView;
	private boolean forward = true;
	private float centerX;
	private float centerY;
	private Camera camera;

	public RatingCollapseAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		// 700 ms in total; the views swap at 350 ms.
		setDuration(700);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/**
	 * This swaps the views and the direction, so it must be called before the animation starts.
	 */
	public void reverse() {
		forward = false;
		View swap = toView;
		toView = fromView;
		fromView = swap;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		// Saving and restoring the camera each frame keeps rotations from piling up across frames.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180f * interpolatedTime;
		// The second half runs from 90 back to 0 degrees, so toView is never drawn mirrored. For
		// example, going forward, t 0.25 gives -45, and t 0.75 gives 135 - 180 = -45, flipped to
		// 45.
		if (interpolatedTime >= 0.5f) {
			degrees -= 180f;
			// This runs on every frame past the half-way point; setting the same visibility again
			// is harmless.
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		if (forward) {
			degrees = -degrees;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The translations make the rotation turn about the view's centre, not its top-left
		// corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
