package com.bytedance.edu.pony.lesson.simpleqa

import androidx.annotation.Keep

/**
 * 后端返回的数据结构
 */
@Keep
data class SimpleQAOption(
        val value: String,
)
