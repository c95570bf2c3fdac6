/*
 * Carries one knowledge point's fields as Gson maps them from snake_case JSON keys; every field is
 * nullable, so any key absent from the payload reads as null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class ItemPoint(
    @SerializedName("point_id") val pointId: Long?, // 知识点id
    @SerializedName("difficulty") val difficulty: Int?, // 难度
    @SerializedName("minor") val minor: Int?,
    @SerializedName("name") val name: String?, // 知识点名称
    @SerializedName("tree_id") val treeId: Long?, // 知识树id
    @SerializedName("klass") val klass: Int?,
    @SerializedName("difficulty_des") val difficultyDes: String?, // 难度描述
)
