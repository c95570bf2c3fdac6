/*
 * Holds one Gson-mapped link between a sub-item option and knowledge points of a label tree; its
 * JSON keys are PascalCase, unlike the snake_case keys of the other types here.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class ItemLabelPoint(
    @SerializedName("LabelTreeId") val labelTreeId: Long, // 标签树id
    @SerializedName("PointIds") val pointIds: List<Long>, // 知识点的point_id列表
    @SerializedName("SubItemId") val subItemId: Long, // 小题id
    @SerializedName("OptionId") val optionId: Int, // 选项id
    @SerializedName("OptionKey") val optionKey: String, // 选项key
)
