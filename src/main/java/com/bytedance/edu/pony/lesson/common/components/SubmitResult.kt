/*
 * Holds one answer submission: the chosen option keys, the graded result, time used, a screenshot
 * or its uploaded trace, and how many tips were used; only result has no default.
 */
package com.bytedance.edu.pony.lesson.common.components

import android.graphics.Bitmap
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult

/**
 * 提交结果数据
 */
data class SubmitResult(
    /**
     * 选择的选项keys
     */
    val optionKeys: List<Any> = emptyList(),

    /**
     * 答题结果
     */
    val result: ComponentResult,

    /**
     * 使用时间
     */
    val usedTime: Int = 0,

    /**
     * 提交时的截图
     */
    val shotView: Bitmap? = null,

    /**
     * 提交的留痕
     */
    val shotUrl: String? = null,

    /**
     * 提示使用次数
     *
     * 0 表示没有使用提示
     */
    val usedTips: Int = 0,
) {
    /**
     * Both typed views are computed once, at construction, from optionKeys, and the view on the
     * next line reads the same list as TinderResult entries.
     */
    val stringKeys: List<String> = optionKeys as? List<String> ?: emptyList()
    val tinderKeys: List<TinderResult> = optionKeys as? List<TinderResult> ?: emptyList()
}
