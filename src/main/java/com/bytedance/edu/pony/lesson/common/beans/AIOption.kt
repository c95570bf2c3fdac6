/*
 * Holds one AI branch option that Gson parses from JSON, mapping snake_case keys to the id and the
 * type of the node the option leads to.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AIOption(
    @SerializedName("next_node_id")
    val nextNodeId: Long,
    @SerializedName("next_node_type")
    val nextNodeType: NodeType,
){
    override fun toString(): String {
        return buildString {
            append("AIOption(")
            append("nextNodeId=${nextNodeId}, ")
            append("nextNodeType=${nextNodeType})")
        }
    }
}
