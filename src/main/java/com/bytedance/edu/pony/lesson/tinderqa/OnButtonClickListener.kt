/*
 * Callback with a rank, an optional TinderResult and isNext defaulting to true.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import com.bytedance.edu.pony.lesson.common.components.TinderResult

interface OnButtonClickListener {
    fun onClick(rank: Int, result: TinderResult? = null, isNext: Boolean = true)
}
