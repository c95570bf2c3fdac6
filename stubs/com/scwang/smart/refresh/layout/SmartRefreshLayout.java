// Stand-in for the SmartRefreshLayout library's container (com.scwang.smart), whose Central build
// needs the old support library. The pull-to-refresh work is handed on to AndroidX
// SwipeRefreshLayout: the content children declared inside this layout are moved into one.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout mSwipeRefresh;
    private boolean mEnableOverScrollBounce;
    private boolean mEnableOverScrollDrag;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSwipeRefresh = new SwipeRefreshLayout(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The declared content moves into the swipe container, which then fills this layout.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            mSwipeRefresh.addView(child, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(mSwipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        if (listener == null) {
            mSwipeRefresh.setOnRefreshListener(null);
        } else {
            mSwipeRefresh.setOnRefreshListener(() -> listener.onRefresh(this));
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mSwipeRefresh.setEnabled(enabled);
        return this;
    }

    /** The refresh indicator starts insetDp below the top edge. */
    @Override
    public RefreshLayout setHeaderInsetStart(float insetDp) {
        int start = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, insetDp, getResources().getDisplayMetrics());
        int end = start + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        mSwipeRefresh.setProgressViewOffset(false, start, end);
        return this;
    }

    /** Kept as a setting: the swipe container has no over-scroll bounce of its own. */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    /** Kept as a setting: the swipe container has no over-scroll drag of its own. */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mSwipeRefresh.setRefreshing(false);
        return this;
    }
}
