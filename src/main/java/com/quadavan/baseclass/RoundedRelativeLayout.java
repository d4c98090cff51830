/*
 * Clips all its drawing, children included, to a rounded rectangle filling its current size. The
 * radius comes from SurveyDimens, or is 10 px when built from XML attributes. The path is rebuilt
 * on every size change.
 */
package com.quadavan.baseclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quadavan.activity.survey.SurveyDimens;

public class RoundedRelativeLayout extends RelativeLayout {
    private Path clipPath = new Path();
    private float cornerRadius = 10;
    private SurveyDimens surveyStyle;

    public RoundedRelativeLayout(Context context) {
        super(context);
        surveyStyle = new SurveyDimens(context);
        cornerRadius = surveyStyle.getCornerRadius();
        // Clears the will-not-draw flag so the parent calls draw() below instead of drawing the
        // children directly, which would skip the clip.
        setWillNotDraw(false);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the clip from leaking past this view's drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath = new Path();
        // A 864x500 card with radius 10 gets 10-px corners on a rectangle from 0,0 to 864,500.
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
