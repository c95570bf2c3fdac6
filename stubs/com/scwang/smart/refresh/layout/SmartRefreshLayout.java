// Stand-in for the SmartRefreshLayout library's container (com.scwang.smart), whose Central build
// needs the old support library. The pull-to-refresh work is handed on to AndroidX
// SwipeRefreshLayout: the content children declared inside this layout are moved into one.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout mSwipeRefresh;
    private boolean mEnableOverScrollBounce;
    private boolean mEnableOverScrollDrag;
    private boolean mEnableLoadMore;
    private boolean mEnableScrollContentWhenLoaded;
    /** A RefreshHeader declared inside this layout; it stays over the content, shown while refreshing. */
    private RefreshHeader mHeader;
    private RefreshState mState = RefreshState.None;
    /** The refresh callback set through setOnRefreshListener, also run by autoRefresh. */
    private SwipeRefreshLayout.OnRefreshListener mOnRefresh;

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
        View headerView = null;
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
                headerView = child;
                continue;
            }
            mSwipeRefresh.addView(child, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(mSwipeRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
            addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        if (listener == null) {
            mOnRefresh = null;
            mSwipeRefresh.setOnRefreshListener(null);
        } else {
            mSwipeRefresh.setOnRefreshListener(mOnRefresh = () -> {
                if (mHeader != null) {
                    mHeader.getView().setVisibility(View.VISIBLE);
                }
                moveTo(RefreshState.Refreshing);
                listener.onRefresh(this);
            });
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

    /** Kept as a setting: the swipe container has no load-more footer. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Kept as a setting: the swipe container has no load-more footer. */
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    /** Starts a refresh as a pull would: the spinner shows and the refresh listener runs. */
    public boolean autoRefresh() {
        mSwipeRefresh.setRefreshing(true);
        if (mOnRefresh != null) {
            mOnRefresh.onRefresh();
        }
        return true;
    }

    public boolean isRefreshing() {
        return mSwipeRefresh.isRefreshing();
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Ends the refresh; the header is told whether it succeeded and closes after the delay it asks for. */
    public RefreshLayout finishRefresh(boolean success) {
        mSwipeRefresh.setRefreshing(false);
        if (mHeader != null && mState == RefreshState.Refreshing) {
            moveTo(RefreshState.RefreshFinish);
            final View headerView = mHeader.getView();
            int delay = mHeader.onFinish(this, success);
            headerView.postDelayed(() -> {
                moveTo(RefreshState.None);
                headerView.setVisibility(View.GONE);
            }, Math.max(delay, 0));
        } else {
            mState = RefreshState.None;
        }
        return this;
    }

    private void moveTo(RefreshState state) {
        RefreshState old = mState;
        mState = state;
        if (mHeader != null && old != state) {
            mHeader.onStateChanged(this, old, state);
        }
    }

    // Load-more: the swipe container has no footer, so the load-more listener runs when the content
    // has been scrolled to its end, once until finishLoadMore, and not after setNoMoreData(true).
    private OnLoadMoreListener mOnLoadMore;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableFooterFollowWhenNoMoreData;
    private boolean mLoadingMore;
    private boolean mNoMoreData;
    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::checkLoadMore;

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMore = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /** Kept as a setting: the swipe container has no footer to follow the content. */
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mEnableFooterFollowWhenNoMoreData = enabled;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        mLoadingMore = false;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }

    private void checkLoadMore() {
        if (mOnLoadMore == null || !mEnableLoadMore || !mEnableAutoLoadMore || mLoadingMore || mNoMoreData
                || mSwipeRefresh.getChildCount() == 0) {
            return;
        }
        View content = mSwipeRefresh.getChildAt(mSwipeRefresh.getChildCount() - 1);
        if (content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            mLoadingMore = true;
            mOnLoadMore.onLoadMore(this);
        }
    }
}
