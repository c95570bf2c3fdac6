package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that keeps the current page in place when its size changes: the stock pager can be
 * left scrolled part-way between pages after a resize, which shows as a jump on the next swipe.
 */
public class FixScrollJumpViewPager extends ViewPager {

    /**
     * Page change listener for this pager; it is a ViewPager.OnPageChangeListener, so it is added
     * with addOnPageChangeListener.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public FixScrollJumpViewPager(Context context) {
        super(context);
    }

    public FixScrollJumpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && getAdapter() != null && getAdapter().getCount() > 0) {
            // Re-aligns the scroll offset with the current page for the new width.
            scrollTo(getCurrentItem() * (w - getPaddingLeft() - getPaddingRight() + getPageMargin()), getScrollY());
        }
    }
}
