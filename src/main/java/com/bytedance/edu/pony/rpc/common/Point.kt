/*
 * Holds a knowledge point decoded by Gson, with each JSON key bound to a property through
 * @SerializedName and every property nullable, so keys absent from the payload can stay null.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The JSON key "class" maps to clazz because class is a Kotlin keyword; the two AI fields are
 * converted by EnumIntSerializer rather than by Gson's default enum handling.
 */
data class Point(
        @SerializedName("point_id") val pointId: Long?,       // 知识点ID
        @SerializedName("tree_id") val treeId: Long?,         // 知识点树ID
        @SerializedName("subject") val subject: Int?,          // 科目
        @SerializedName("department") val department: Int?,
        @SerializedName("class") val clazz: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("level") val level: Int?,              // 知识点等级
        @SerializedName("pid") val pid: Long?,                // 父知识点ID
        @SerializedName("is_leaf") val isLeaf: Int?,            // 是否叶节点
        @SerializedName("base_point_ids") val basePointIds: List<Long>?,        // 基础知识点
        @SerializedName("tags") val tags: List<Tag>?,                     // 标签列表
        @SerializedName("parent_points") val parentPoints: List<ParentPoint>?,         // 父知识点列表
        @SerializedName("tree_name") val treeName: String?,              // 知识点树名
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("ai_frequency") val aiFrequency: Frequency?,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("ai_difficulty") val aiDifficulty: Difficulty?          // AI 难度
) {
    companion object {
        /**
         * Exposes changeQuickRedirect as a mutable public static field on Point, starting as null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
