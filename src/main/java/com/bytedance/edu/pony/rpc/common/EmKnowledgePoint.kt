/*
 * Links a knowledge point in a mark tree to one in a base tree. Each point is given by its tree ID
 * and point ID, all read as Long.
 */
package com.bytedance.edu.pony.rpc.common

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class EmKnowledgePoint(
    @SerializedName("mark_tree_id")
    val markTreeId: Long,

    @SerializedName("mark_point_id")
    val markPointId: Long,

    @SerializedName("base_tree_id")
    val baseTreeId: Long,

    @SerializedName("base_point_id")
    val basePointId: Long
)
