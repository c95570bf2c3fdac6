/*
 * Selects which page events a statistics activity reports automatically.
 */
package com.bytedance.edu.pony.tracker.statistics

enum class AutoReportMode {
    None,
    // 进入页面
    EnterPage,
    // 停留页面
    StayPage,
    // 进入和停留
    All
    ;
}
