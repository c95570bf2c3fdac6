/*
 * from picks the connector line ConnectNoChoiceItem shows; lineColor is that line's background
 * color.
 */
package com.bytedance.edu.pony.course.mapv1.item

class ConnectNoChoiceItemData(
    var from: Int,
    var hasUpperLine: Boolean = false,
    var hasLowerLine: Boolean = false,
    val leftPath: MutableSet<Int> = mutableSetOf(),
    val rightPath: MutableSet<Int> = mutableSetOf(),
    val lineColor: Int
)
