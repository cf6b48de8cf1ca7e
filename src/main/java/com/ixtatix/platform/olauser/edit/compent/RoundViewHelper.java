/*
 * Reads a corner radius and a circle flag from a view's attributes, then helps that view clip its
 * drawing to the rounded shape. onMeasure must run with the view's size before drawing so that the
 * path matches it. drawBefore saves the canvas and clips it, and drawAfter restores it; both do
 * nothing unless a radius above zero or the circle flag is set.
 */
package com.ixtatix.platform.olauser.edit.compent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixtatix.platform.olauser.R;

/**
 * Clips a view to rounded corners (attribute rcRadius) or to a circle (rcCircle), read from the
 * OlaRelativeLayout attributes.
 */
public class RoundViewHelper {
    private final float mRadius;
    private final boolean mCircle;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundViewHelper(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OlaRelativeLayout);
        // A missing attribute gives a radius of 0, which, without the circle flag, turns clipping
        // off.
        mRadius = array.getDimension(R.styleable.OlaRelativeLayout_rcRadius, 0);
        mCircle = array.getBoolean(R.styleable.OlaRelativeLayout_rcCircle, false);
        array.recycle();
    }

    public boolean hasRoundConfig() {
        return mCircle || mRadius > 0;
    }

    public boolean isCircle() {
        return mCircle;
    }

    public void onMeasure(int width, int height) {
        mRect.set(0, 0, width, height);
        mPath.reset();
        // For a circle the radius is half the shorter side: a 200 by 120 view gets 60, which makes
        // a pill shape when the sides differ.
        float radius = mCircle ? Math.min(width, height) / 2f : mRadius;
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
    }

    public void drawBefore(Canvas canvas) {
        if (hasRoundConfig()) {
            // This save must be matched by the restore in drawAfter, so callers use the two in
            // pairs.
            canvas.save();
            canvas.clipPath(mPath);
        }
    }

    public void drawAfter(Canvas canvas) {
        if (hasRoundConfig()) {
            canvas.restore();
        }
    }
}
