/*
 * Response giving the next node's numeric id and type, read from the keys "next_node_id" and
 * "next_node_type".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NextSliceGetResponse(

    @SerializedName("next_node_id")
    val nextNodeId: Long,

    @SerializedName("next_node_type")
    val nextNodeType: NodeType

)
