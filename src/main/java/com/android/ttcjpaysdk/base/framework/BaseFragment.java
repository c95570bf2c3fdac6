/*
 * Base for SDK fragments that fixes the setup order. onCreateView restores or wires saved data,
 * sets the current source, inflates getLayoutId, lets decorateView wrap the root and calls
 * initView. onViewCreated then runs initParams, initData and initListeners in that order.
 * Visibility is fed from both resume/pause and setUserVisibleHint, so page-stay timing follows
 * what the user sees, and onSaveInstanceState stores the data that the restore path reads back.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.SourceManager;
import com.android.ttcjpaysdk.base.service.api.CJPayDataKeepAPI;

public abstract class BaseFragment extends Fragment {
    /**
     * Set from getActivity() in onCreateView, so it is null before that. getStringRes returns ""
     * for a null context.
     */
    protected Context activity;
    /**
     * volatile so a flag written on one thread is seen by others.
     */
    protected volatile boolean queryConnecting = false;
    private BaseFragmentListener mFragmentListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //处理activity恢复的情况
        if (savedInstanceState != null) {
            // Restore when the system hands back state; otherwise data is wired fresh, with the
            // null bundle passed through.
            CJPayDataKeepAPI.restoreData(savedInstanceState, this);
        } else {
            CJPayDataKeepAPI.autoWiredData(savedInstanceState, this);
        }

        // The source is set before any subclass view code runs.
        SourceManager.setSource(getSource());
        super.onCreateView(inflater, container, savedInstanceState);
        this.activity = getActivity();
        View rootView = inflater.inflate(getLayoutId(), container, false);
        rootView = decorateView(rootView);
        // Setting a listener makes the root clickable, so it consumes touches that would otherwise
        // reach views underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止点击穿透
            }
        });
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initParams();
        initData(view, savedInstanceState);
        initListeners(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timing starts only when the fragment is both resumed and marked visible, so a resumed
        // but off-screen pager page stays untracked.
        if (getUserVisibleHint()) {
            onVisibilityChange(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause always reports hidden, whatever the hint says.
        onVisibilityChange(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
        // Hint changes before resume are not forwarded here; onResume picks them up.
        if (isResumed()) {
            onVisibilityChange(isVisibleToUser);
        }
    }
    //对Fragment可见性的变化进行监听
    public void onVisibilityChange(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            SourceManager.setSource(getSource());
            // Keyed by the class name string, so instances of the same fragment class share one
            // key.
            CJPayPerformance.getInstance().startKeepPage(getClass().toString());
        } else {
            CJPayPerformance.getInstance().endKeepPage(getClass().toString());
        }
    }

    public String getStringRes(Context activity, int resId) {
        if (activity != null) {
            return activity.getString(resId);
        }
        return "";
    }

    public String getStringRes(Context activity, int resId, Object... formatArgs) {
        if (activity != null) {
            return activity.getString(resId, formatArgs);
        }
        return "";
    }

    public boolean getIsQueryConnecting() {
        return queryConnecting;
    }

    public void setIsQueryConnecting(boolean usingQuery) {
        this.queryConnecting = usingQuery;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(@NonNull View mainView);

    protected abstract void initData(@NonNull View mainView, Bundle savedInstanceState);

    protected abstract void initParams();

    protected abstract void initListeners(@NonNull View mainView);

    /**
     * 对View做一些修饰。比如加载共通的基础View等等
     */
    protected View decorateView(@NonNull View originalView) {
        return originalView;
    }

    /**
     * Null unless overridden; it is pushed to SourceManager on view creation and whenever the
     * fragment becomes visible.
     */
    protected String getSource() {
        return null;
    }

    /**
     * 页面被hide或是show时 的切换动效
     *
     * @param show true 为进入动画，false为退出动画
     */
    public abstract void inOrOutWithAnimation(boolean show, boolean withAnim);

    public int getInAnim() {
        return -1;
    }
    public int getOutAnim() {
        return -1;
    }

    public void setFragmentListener(BaseFragmentListener listener) {
        this.mFragmentListener = listener;
    }

    /**
     * Returns the listener cast to the requested type, or null when none is set or the cast fails.
     */
    public <T> T getFragmentListener(Class<T> clazz) {
        if (mFragmentListener == null) {
            return null;
        }
        try {
            return clazz.cast(mFragmentListener);
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Data is saved before super so it lands in the bundle that onCreateView later passes to
        // restoreData.
        CJPayDataKeepAPI.saveData(outState, this);
        super.onSaveInstanceState(outState);
    }
}
