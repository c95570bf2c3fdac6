/*
 * Holds an interactive component's data parsed by Gson, with templateConfig kept as a raw string.
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * missing keys keep their defaults; for example, an absent start_time gives 0.0.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 互动组件业务数据
 */
@Keep
data class ComponentData(
    // 互动组件id
    @SerializedName("id")
    val id: String = "",
    // 互动组件模版名称
    @SerializedName("name")
    val name: String = "",
    // 互动组件模版展示名字
    @SerializedName("title")
    val title: String? = "",
    // 组件开始时间
    @SerializedName("start_time")
    val startTime:Double = 0.0,
    // 组件内部数据
    @SerializedName("template_config")
    val templateConfig: String = ""
){
    override fun toString(): String {
        return "ComponentData(id=$id, name=$name, title=$title, startTime=$startTime, templateConfig=$templateConfig)"
    }
}
