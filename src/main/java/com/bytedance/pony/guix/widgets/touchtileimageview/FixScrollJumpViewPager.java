package com.bytedance.pony.guix.widgets.touchtileimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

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

    /**
     * The glows drawn when a swipe pulls past the first or the last page; callers colour them with
     * EdgeEffect.setColor. They are ViewPager's own, which it keeps private and exposes no setter for.
     */
    public final EdgeEffect mLeftEdge = pagerEdge("mLeftEdge");
    public final EdgeEffect mRightEdge = pagerEdge("mRightEdge");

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

    /**
     * Keeps no page off screen beyond those a swipe shows: ViewPager raises any offscreen page
     * limit below 1 to 1, so the limit is set to 0 in its own field.
     */
    public void closeOffscreenPageLimit() {
        try {
            Field field = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
            field.setAccessible(true);
            field.setInt(this, 0);
        } catch (ReflectiveOperationException e) {
            // The limit stays as ViewPager set it.
        }
    }

    private EdgeEffect pagerEdge(String name) {
        try {
            Field field = ViewPager.class.getDeclaredField(name);
            field.setAccessible(true);
            return (EdgeEffect) field.get(this);
        } catch (ReflectiveOperationException e) {
            // Not ViewPager's field: a glow of its own, which this pager does not draw.
            return new EdgeEffect(getContext());
        }
    }
}
