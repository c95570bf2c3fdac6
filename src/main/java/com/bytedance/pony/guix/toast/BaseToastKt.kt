@file:JvmName("BaseToastKt")

package com.bytedance.pony.guix.toast

/**
 * 最大单行内容长度
 */
const val MAX_SINGLE_LINE_CONTENT_LENGTH = 224F

/**
 * 最小单行内容长度
 */
const val MIN_SINGLE_LINE_CONTENT_LENGTH = 70F
