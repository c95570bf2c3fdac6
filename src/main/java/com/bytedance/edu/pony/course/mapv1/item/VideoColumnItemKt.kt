/*
 * Integer codes for VideoColumnItemData.from; the binder checks only MidToBottom and
 * BottomToTopTurn.
 */
@file:JvmName("VideoColumnItemKt")

package com.bytedance.edu.pony.course.mapv1.item

// 左->中
internal const val MidToBottom = 2
// 下->上
internal const val BottomToTopTurn = 4
// 右->中
internal const val TopToMid = 1

/**
 * The zero code, which matches neither order that the binder checks.
 */
internal const val None = 0
// 上下直通
internal const val TopToBottom = 3
// 上下拐弯
internal const val TopToBottomTurn = 5
// 左右拐弯
internal const val MidToBottomTurn = 6
// 左右拐弯
internal const val MidToTopTurn = 7
