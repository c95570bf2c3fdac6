/*
 * Holds the flag position and flag switch that EndColumnItem reads when binding.
 */
package com.bytedance.edu.pony.course.mapv1.item

class EndItemData(
    var from: Int,
    var hasEndFlag: Boolean = false,
    val upperEnterLineSet: MutableSet<Int> = mutableSetOf(),
    val lowerEnterLineSet: MutableSet<Int> = mutableSetOf(),
)
