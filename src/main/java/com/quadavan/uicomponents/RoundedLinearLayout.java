/*
 * Clips all drawing, children included, to a rounded rectangle the size of the view, using the
 * corner radius from SurveyDimens.
 */
package com.quadavan.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.quadavan.activity.survey.SurveyDimens;

/**
 * LinearLayout whose drawing, children included, is clipped to a rounded rectangle (the
 * LinearLayout twin of baseclass.RoundedRelativeLayout).
 */
public class RoundedLinearLayout extends LinearLayout {
	private Path clipPath = new Path();
	private final float cornerRadius;

	public RoundedLinearLayout(Context context) {
		super(context);
		cornerRadius = new SurveyDimens(context).getCornerRadius();
		// Without a background a layout skips draw and calls only dispatchDraw; this keeps draw,
		// and with it the clip, running.
		setWillNotDraw(false);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilt for each new size: at 300 by 120 pixels the path is the rectangle
		// (0,0)-(300,120) with both corner radii set to cornerRadius.
		clipPath = new Path();
		clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
		clipPath.close();
	}
}
