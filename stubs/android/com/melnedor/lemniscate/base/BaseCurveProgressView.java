// Stand-in base for the lemniscate curve views (not the published library): it draws the closed curve
// that a subclass gives through getGraphX/getGraphY for steps 0..STEPS, fitted into the view.
package com.melnedor.lemniscate.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseCurveProgressView extends View {
    private static final int STEPS = 2000;

    protected float mLemniscateParamX;
    protected float mLemniscateParamY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BaseCurveProgressView(Context context) {
        this(context, null);
    }

    public BaseCurveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCurveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public abstract double getGraphX(int step);

    public abstract double getGraphY(int step);

    /** The curve parameter of a step: t in [0, 2π) for steps 0..STEPS-1. */
    protected double getT(int step) {
        return 2 * Math.PI * (step % STEPS) / STEPS;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mLemniscateParamX = w;
        mLemniscateParamY = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        for (int step = 0; step <= STEPS; step++) {
            float x = (float) getGraphX(step);
            float y = (float) getGraphY(step);
            if (step == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // The curve's own coordinates may lie outside the view: fit its bounds into the padded view.
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        float inset = paint.getStrokeWidth();
        RectF view = new RectF(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        Matrix fit = new Matrix();
        fit.setRectToRect(bounds, view, Matrix.ScaleToFit.CENTER);
        path.transform(fit);
        canvas.drawPath(path, paint);
    }
}
