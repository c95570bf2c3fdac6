/*
 * Gson-mapped pair of a node id and its NodeType, read from JSON keys id and type.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SimpleNode(
        @SerializedName("id") val id: Long,
        @SerializedName("type") val type: NodeType
)
