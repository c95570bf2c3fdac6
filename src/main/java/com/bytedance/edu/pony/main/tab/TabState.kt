/*
 * Display states of the learn tab, shared by its controller and drawable.
 */
package com.bytedance.edu.pony.main.tab

/**
 * UNSELECTED:未选中
 * SELECTED:选中
 * SHOWLOCATION:显示：回到当前
 * BACKTONORMAL:由回到当前转换为学习状态
 */
enum class TabState {
    UNSELECTED,
    SELECTED,
    SHOWLOCATION,
    BACKTONORMAL
}
