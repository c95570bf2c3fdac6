// Stand-in for the SmartRefreshLayout library's OnRefreshListener (com.scwang.smart): told when the
// user pulls the list down to refresh.
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
