/*
 * An Android View that holds the chart data, the animator, the view port and a renderer. A
 * subclass must assign the renderer in its constructor before setData is called. onSizeChanged
 * sizes the view port using the subclass's getOffsets, and onDraw runs the renderer's passes in a
 * fixed order.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Base of the bar and pie charts: holds the data, the animator and the view port, and draws
 * through its renderer.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected DataRenderer renderer;
    private final Legend legend = new Legend();
    private boolean highlightEnabled = true;
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        animator = new ChartAnimator(this);
        infoPaint.setColor(Color.GRAY);
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(ChartUtils.convertDpToPixel(12f));
    }

    public void setData(T data) {
        this.data = data;
        // The data must be set before initBuffers, which reads the x label count from it.
        renderer.initBuffers();
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** Animates the values up from zero (animateY). */
    public void animateY(int durationMillis) {
        animator.animateY(durationMillis);
    }

    /** Animates along both axes (animateXY). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animator.animateXY(durationMillisX, durationMillisY);
    }

    /** Space kept free around the drawing, in pixels: left, top, right, bottom. */
    protected float[] getOffsets() {
        float pad = ChartUtils.convertDpToPixel(8f);
        return new float[]{pad, pad, pad, pad};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit the chart asks for 300dp; otherwise it takes the full width offered.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) ChartUtils.convertDpToPixel(300f) : MeasureSpec.getSize(widthMeasureSpec);
        // The height is 140dp unless the parent fixes it exactly, or caps it lower through an
        // at-most limit.
        int height = resolveSize((int) ChartUtils.convertDpToPixel(140f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float[] offsets = getOffsets();
        // The content area is the view minus these paddings; every renderer pass draws inside it.
        viewPortHandler.setChartDimens(w, h, offsets[0], offsets[1], offsets[2], offsets[3]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data or no entries, a grey placeholder text is drawn in the centre instead of
        // the chart.
        if (data == null || data.getEntryCount() == 0) {
            canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, infoPaint);
            return;
        }
        // Bars or slices come first, extras over them, values last. The bar renderer's drawData
        // also refits the transformer used by the later passes.
        renderer.drawData(canvas);
        renderer.drawExtras(canvas);
        renderer.drawValues(canvas);
    }
}
