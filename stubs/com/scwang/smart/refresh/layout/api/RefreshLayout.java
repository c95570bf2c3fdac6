// Stand-in for the SmartRefreshLayout library's RefreshLayout interface (com.scwang.smart), whose
// Central build needs the old support library: the pull-to-refresh container as its listeners see it.
package com.scwang.smart.refresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setHeaderInsetStart(float insetDp);

    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    RefreshLayout finishRefresh();
}
