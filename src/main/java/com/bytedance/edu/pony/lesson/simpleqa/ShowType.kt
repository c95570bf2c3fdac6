/*
 * Option layout styles; Gson matches them against Chinese JSON strings, so the annotation values
 * must match the data exactly.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
/**
 * 选项展示样式
 */
enum class ShowType {
    /**
     * 底部展示
     */
    @SerializedName("底部展示")
    TYPE_BOTTOM,

    /**
     * 居右展示
     */
    @SerializedName("居右展示")
    TYPE_RIGHT
}
