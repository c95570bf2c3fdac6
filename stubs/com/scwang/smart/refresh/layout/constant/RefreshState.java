// Stand-in for the SmartRefreshLayout library's RefreshState (com.scwang.smart): the states of a
// pull-to-refresh that a header is told about.
package com.scwang.smart.refresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullDownCanceled,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
