package com.bytedance.edu.pony.course.mapv2.item

/**
 * 结束项数据
 */
class EndItemData(
    // 1：顶部结束，2：底部结束
    var from: Int,
    var hasEndFlag: Boolean = false,
    val upperEnterLineSet: MutableSet<Int> = mutableSetOf(),
    val lowerEnterLineSet: MutableSet<Int> = mutableSetOf()
)
