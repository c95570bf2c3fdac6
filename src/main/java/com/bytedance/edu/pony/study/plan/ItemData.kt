/*
 * Pairs any payload with an integer type tag.
 */
package com.bytedance.edu.pony.study.plan

data class ItemData(
    val data: Any,
    val dataType: Int,
)
