/*
 * FrameLayout that receives system window insets, stores them in a ContainerInsetTableImpl, passes
 * them to each direct child that implements InsetTable and reports fitInset() true, and then tells
 * an optional listener. When a parent calls setInset, the values are stored and reported but not
 * passed to children. fitInset takes its answer from the stored impl.
 */
package com.ixtatix.platform.ui.match;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.ixtatix.platform.base.ui.ContainerInsetTableImpl;
import com.ixtatix.platform.base.ui.InsetTable;

public class InsetableFrameLayout extends FrameLayout implements InsetTable {
    private static final String TAG = "Insetable";
    private ContainerInsetTableImpl mInsetImpl;
    private OnInsetChangedListener mInsetChangedListener;

    public InsetableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public InsetableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InsetableFrameLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Only the system window inset values are read, and the insets are returned unconsumed, so
        // the framework can still hand them to the children.
        setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                fitInsets(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets;
            }
        });
        // The listener fires only on a later inset dispatch, after the constructor has finished,
        // so mInsetImpl already exists when fitInsets uses it.
        mInsetImpl = new ContainerInsetTableImpl(this);
    }

    private void fitInsets(int left, int top, int right, int bottom) {
        Log.d(TAG, "left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);
        mInsetImpl.setInset(left, top, right, bottom);
        int childCount = getChildCount();
        // Only direct children are checked; a nested InsetTable gets values only if its own parent
        // passes them on. E.g. with top = 63, each opted-in child receives setInset(left, 63,
        // right, bottom).
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof InsetTable) {
                InsetTable table = (InsetTable) child;
                if (table.fitInset()) {
                    table.setInset(left, top, right, bottom);
                }
            }
        }
        if (mInsetChangedListener != null) {
            mInsetChangedListener.onInsetChanged(left, top, right, bottom);
        }
    }

    @Override
    public void setInset(int left, int top, int right, int bottom) {
        // Unlike fitInsets, this path does not pass the values to children.
        mInsetImpl.setInset(left, top, right, bottom);
        if (mInsetChangedListener != null) {
            mInsetChangedListener.onInsetChanged(left, top, right, bottom);
        }
    }

    @Override
    public boolean fitInset() {
        return mInsetImpl.fitInset();
    }

    public interface OnInsetChangedListener {
        void onInsetChanged(int left, int top, int right, int bottom);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null stops the callbacks.
     */
    public void setInsetChangedListener(OnInsetChangedListener insetChangedListener) {
        mInsetChangedListener = insetChangedListener;
    }
}
