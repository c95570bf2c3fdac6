/*
 * A slimmer tree payload holds only the id, the name and the nested QPoint list, and Gson fills it
 * in.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class TreeAi(
    @SerializedName("tree_id")
    val treeId: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("points")
    val points: List<QPoint>?
)
