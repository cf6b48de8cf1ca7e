/*
 * A FrameLayout that ignores the children's gravity and scales each child to fit inside the frame
 * while keeping the child's aspect ratio. The child fills one axis and is centered on the other.
 * It relies on the measured sizes from FrameLayout's onMeasure.
 */
package com.ixtatix.platform.olauser.edit.compent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Description: 这个工具用来使子控件的比例和该控件比例类似后，让子控件占满框架
 *
 */

public class ResizeSubviewMaxFrameLayout extends FrameLayout {

    public ResizeSubviewMaxFrameLayout(Context context) {
        super(context);
    }

    public ResizeSubviewMaxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeSubviewMaxFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        float ratio = this.getWidth() * 1.0f / this.getHeight();

        for (int i = 0,count = getChildCount();i<count;i++) {
            View child = this.getChildAt(i);
            float childRatio = child.getMeasuredWidth() * 1.0f /child.getMeasuredHeight();
            int left2 = 0,top2 = 0,right2 = 0,bottom2 = 0;
            // A child wider in proportion than the frame fills the width. For example, with a
            // 400x200 frame (ratio 2) and a 300x100 child (ratio 3), the scale is 1.333, the
            // height is 133, top is 33 and bottom is 166.
            if (childRatio>ratio){
                right2 = this.getWidth();
                float scale = this.getWidth() * 1.0f / child.getMeasuredWidth();
                bottom2 = Math.round(child.getMeasuredHeight()*scale);
                top2 = (this.getHeight()-bottom2)/2;
                bottom2 = top2+bottom2;
            }
            else {
                // Otherwise the child fills the height. For example, a 100x100 child in the same
                // frame becomes 200x200, with left 100 and right 300.
                bottom2 = this.getHeight();
                float scale = this.getHeight() * 1.0f /child.getMeasuredHeight();
                right2 = Math.round(child.getMeasuredWidth()*scale);
                left2 = (this.getWidth()-right2)/2;
                right2 = left2+right2;
            }
            // The bounds can differ from the child's measured size, because the child is not
            // measured again at the scaled size.
            child.layout(left2, top2, right2, bottom2);
        }
    }
}
