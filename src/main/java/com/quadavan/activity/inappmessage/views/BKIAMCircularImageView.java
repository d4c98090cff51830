/*
 * Draws its image through a circular clip path. onSizeChanged rebuilds the path, and onDraw
 * applies it around the normal ImageView drawing.
 */
package com.quadavan.activity.inappmessage.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * ImageView whose image is clipped to the largest circle that fits in the view.
 */
public class BKIAMCircularImageView extends ImageView {

	private Path clipPath = new Path();

	public BKIAMCircularImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clipPath = new Path();
		// For a 200x120 view the circle is centred at (100, 60) with radius 60, so the sides of a
		// non-square view stay empty.
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Save and restore keep the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
