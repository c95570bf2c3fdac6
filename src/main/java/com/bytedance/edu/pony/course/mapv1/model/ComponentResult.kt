/*
 * Defines the five answer-result codes as a lint-only IntDef and maps a result to its choice icon.
 * The values stay plain Ints at run time, so any Int can be passed.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import com.bytedance.edu.pony.course.R

/**
 * 答题结果
 */

@IntDef(ComponentResult.WillNot, ComponentResult.AllRight, ComponentResult.HalfRight,
        ComponentResult.Wrong, ComponentResult.Timeout)
@Retention(AnnotationRetention.SOURCE)
annotation class ComponentResult {
    companion object {
        // 未答题
        const val WillNot = 5
        const val AllRight = 1
        const val HalfRight = 2
        const val Wrong = 3
        const val Timeout = 4

        /**
         * 全对显示对号，其余结果显示错号
         */
        @DrawableRes
        fun getIconId(@ComponentResult result : Int): Int {
            // Only AllRight gets the right icon. WillNot, HalfRight, Wrong, Timeout and any
            // unlisted Int all fall to the error icon.
            return when (result) {
                ComponentResult.AllRight -> R.drawable.course_ic_right_choice
                else -> R.drawable.course_ic_error_choice
            }
        }
    }
}
