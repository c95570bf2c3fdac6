package com.bytedance.pony.xspace.tracker

/**
 * Chooses which page events BaseStatisticsActivity sends on its own; None sends neither.
 */
enum class AutoReportMode {
    None,           //关闭自动上报
    EnterPage,      //启动自动场景页面进入页面
    StayPage,       //启动自动上报停留页面
    All             //启动自动上报进入和停留页面
}
