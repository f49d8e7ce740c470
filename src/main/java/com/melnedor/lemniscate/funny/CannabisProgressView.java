/*
 * Supplies the points of a parametric curve to the base progress view. getT maps each step to a
 * parameter t, and both coordinates are scaled by the base class's mLemniscateParamX and
 * mLemniscateParamY.
 */
package com.melnedor.lemniscate.funny;

import android.content.Context;
import android.util.AttributeSet;

import com.melnedor.lemniscate.base.BaseCurveProgressView;

public class CannabisProgressView extends BaseCurveProgressView {
    public CannabisProgressView(Context context) {
        super(context);
    }

    public CannabisProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CannabisProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public double getGraphY(int step) {
        double t = getT(step);
        // The value is negated and offset by half of mLemniscateParamY. At t = 0 the leading sine
        // makes the whole product zero, so y is exactly mLemniscateParamY / 2.
        return -mLemniscateParamY / 3.0 * Math.sin(t) * (Math.sin(t) + 1) * (Math.cos(8 * t) * 0.9f + 1) * (Math.cos(24 * t) * 0.1f + 1) * (Math.cos(200 * t) * 0.1f + 0.9f) + mLemniscateParamY / 2.0;
    }

    @Override
    public double getGraphX(int step) {
        double t = getT(step);
        return mLemniscateParamX / 3.0 * (Math.sin(t) + 1) * Math.cos(t) * (Math.cos(8 * t) * 0.9f + 1) * (Math.cos(24 * t) * 0.1f + 1) * (Math.cos(200 * t) * 0.1f + 0.9f);
    }
}
