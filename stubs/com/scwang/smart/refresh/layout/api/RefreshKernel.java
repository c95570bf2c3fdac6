// Stand-in for the SmartRefreshLayout library's RefreshKernel (com.scwang.smart): the handle a
// header gets from its container when it is set up. The app's header only receives it.
package com.scwang.smart.refresh.layout.api;

public interface RefreshKernel {
}
