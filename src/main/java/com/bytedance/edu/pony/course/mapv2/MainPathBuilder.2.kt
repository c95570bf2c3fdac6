package com.bytedance.edu.pony.course.mapv2

// 0 表示没有大小节点
private const val None = 0

// 1 只有一个小节点
private const val OnlySmallNode = 1

// 2 两个小节点
private const val TwoSmallNode = 2

// 3 只有一个大节点
private const val OnlyBigNode = 3

// 4 大节点后接小节点
private const val BigNodeWithSmallNode = 4

// 5 小节点后接大节点
private const val SmallNodeWithBigNode = 5

// 6 两个节点之间的第一个大节点
private const val FirstBigNodeBetweenTwo = 6
