/*
 * A RelativeLayout that can force its height to equal its width times a ratio, read from the
 * rcRatio attribute, where 0 means no constraint. When RoundViewHelper reports a circle, the ratio
 * becomes 1, giving a square. Each measure pass passes the final size to the helper. Each draw is
 * wrapped in the helper's drawBefore and drawAfter calls.
 */
package com.ixtatix.platform.olauser.edit.compent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtatix.platform.olauser.R;

/**
 * Description: 限定框架宽高比例支持的 RelativeLayout
 *
 * 当设置 rcRatio 为非0值时，会按照 宽*ratio=高 的比例去测量控件的尺寸
 *
 */

public class OlaRelativeLayout extends RelativeLayout {

    /**
     * 没有比例限制
     */
    private final float NO_RATIO_CONFIG = 0;
    /**
     * 正方形
     */
    private final float SQUARE_RATIO_CONFIG = 1;

    /**
     * 宽*ratio=高
     */
    private float mRatio = NO_RATIO_CONFIG;

    private RoundViewHelper roundViewHelper;
    public OlaRelativeLayout(Context context) {
        super(context);
        init(context,null);
    }

    public OlaRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public OlaRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }
    private void init(Context context,AttributeSet attrs){

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.OlaRelativeLayout);
        mRatio = array.getFloat(R.styleable.OlaRelativeLayout_rcRatio, NO_RATIO_CONFIG);
        array.recycle();

        roundViewHelper = new RoundViewHelper(context,attrs);
        // ViewGroups skip draw() by default and go straight to dispatchDraw, so without this the
        // overridden draw and its helper calls would not run.
        if (roundViewHelper.hasRoundConfig()){
            setWillNotDraw(false);
        }
        // This check comes after the attribute is read, so a circle overrides any rcRatio value.
        if (roundViewHelper.isCircle()) {
            mRatio = SQUARE_RATIO_CONFIG;
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mRatio != NO_RATIO_CONFIG) {

            // getDefaultSize(0, spec) takes the spec size for EXACTLY and AT_MOST and 0 for
            // UNSPECIFIED, so the width comes from the parent. For example, a width of 300 and a
            // ratio of 0.5 give a height of 150, and both become EXACTLY specs.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int width = getMeasuredWidth();
            int height = Math.round(width * mRatio);

            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helper gets the size only after super has measured, so it sees the final dimensions.
        roundViewHelper.onMeasure(getMeasuredWidth(), getMeasuredHeight());

    }

    @Override
    public void draw(Canvas canvas) {
        roundViewHelper.drawBefore(canvas);
        super.draw(canvas);
        roundViewHelper.drawAfter(canvas);
    }
}
