// Stand-in for the SmartRefreshLayout library's OnLoadMoreListener (com.scwang.smart): told when the
// list has been scrolled to its end and the next page should be loaded.
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
