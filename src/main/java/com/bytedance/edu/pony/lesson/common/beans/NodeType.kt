/*
 * Lists the kinds a course tree node can be; Gson reads Node.type and Option.nextNodeType from the
 * codes "0" to "5".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 课程树节点类型
 */
@Keep
enum class NodeType {
    @SerializedName("0") Unknown,
    @SerializedName("1") Lesson,
    @SerializedName("2") Module,
    @SerializedName("3") Package,
    @SerializedName("4") Slice,
    @SerializedName("5") Branch
}
