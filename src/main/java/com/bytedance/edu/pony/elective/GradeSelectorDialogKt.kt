package com.bytedance.edu.pony.elective

/**
 * 选择年级对话框
 *
 * @param activity Activity 对话框容器
 * @param selectedGrade Int 默认选中年级
 * @param firstSelected Boolean 是否是第一次选择年级, true表示第一次选中年级, false表示更改年级, 默认true
 * @param onSelectItem Function1? 选中年级事件的回调
 */
