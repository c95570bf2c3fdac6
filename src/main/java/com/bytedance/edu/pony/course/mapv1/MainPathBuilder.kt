package com.bytedance.edu.pony.course.mapv1

/**
 * 无节点
 */
private const val None: Int = 0b000

/**
 * 1个小节点
 */
private const val OnlySmallNode: Int = 0b010

/**
 * 2个小节点
 */
private const val TwoSmallNode: Int = 0b011

/**
 * 只有一个大节点
 */
private const val OnlyBigNode: Int = 0b100

/**
 * 大节点加小节点
 */
private const val BigNodeWithSmallNode: Int = 0b101

/**
 * 三个节点
 */
private const val ThreeNode: Int = 0b001
