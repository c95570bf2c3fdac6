/*
 * Names five position codes as Int constants, checked by a source-only IntDef.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.IntDef

// 位置
@IntDef(Position.Upper, Position.Top, Position.Mid, Position.Lower, Position.Bottom)
@Retention(AnnotationRetention.SOURCE)
annotation class Position {

    /**
     * Values do not follow declaration order: Lower is 5 while Bottom is 4.
     */
    companion object {
        // 上层
        const val Upper = 1
        // 顶部
        const val Top = 2
        // 中间
        const val Mid = 3
        // 下层
        const val Lower = 5
        // 底部
        const val Bottom = 4
    }
}
