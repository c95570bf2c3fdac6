@file:JvmName("BaseToastKt")

package com.bytedance.edu.pony.framework.widgets.toast

/**
 * 单行toast内容最大宽度, 单位dp
 */
const val MAX_SINGLE_LINE_CONTENT_LENGTH = 264f
