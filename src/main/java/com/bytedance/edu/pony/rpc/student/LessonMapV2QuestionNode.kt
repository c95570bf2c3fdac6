/*
 * Carries one question step of the version 2.0 lesson map as Gson reads it from JSON. Each
 * property is bound to a snake_case key, and the two enum properties are converted by
 * EnumIntSerializer instead of Gson's default enum handling. equals, hashCode and toString are
 * written out by hand. Each first passes its call to PatchProxy.proxy with its own numeric key and
 * returns the proxied result when that reports isSupported; otherwise it falls back to the
 * field-by-field logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.ComponentResult
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.QuestionType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 地图2.0 习题环节实体类
 */
data class LessonMapV2QuestionNode(
    @SerializedName("component_id") val componentId: String?,
    @SerializedName("question_node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val questionNodeType: QuestionType?,
    @SerializedName("actual_choice") val actualChoice: String?,
    @SerializedName("result")
    @JsonAdapter(EnumIntSerializer::class)
    val result: ComponentResult?,
    @SerializedName("possible_choices") val possibleChoices: List<LessonMapV2QuestionChoice>?,
    @SerializedName("destination_path_node_id") val destinationPathNodeId: Long?,
    @SerializedName("options") val options: List<String>?,
    @SerializedName("index") val index: Int?,
    @SerializedName("hide_feedback") val hideFeedback: Boolean?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Checks run in this order: the patch hook, then identity, then type, then all nine
     * properties. The two lists match only when their elements are equal in the same order, and
     * two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        var res = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14227)
        if (res.isSupported) {
            return res.result as Boolean
        }
        if (this === other) return true

        if (other !is LessonMapV2QuestionNode) return false

        if (componentId != other.componentId) return false
        if (questionNodeType != other.questionNodeType) return false
        if (actualChoice != other.actualChoice) return false
        if (result != other.result) return false
        if (possibleChoices != other.possibleChoices) return false
        if (destinationPathNodeId != other.destinationPathNodeId) return false
        if (options != other.options) return false
        if (index != other.index) return false
        if (hideFeedback != other.hideFeedback) return false

        return true
    }

    /**
     * The local is named result1 because result is already a property of this class. Each null
     * property adds 0. For example, with only index = 2 set, the sum stays 0 until index gives
     * 31*0+2 = 2, and hideFeedback then gives 31*2+0 = 62.
     */
    override fun hashCode(): Int {
        var res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14226)
        if (res.isSupported) {
            return res.result as Int
        }
        var result1 = componentId?.hashCode() ?: 0
        result1 = 31 * result1 + (questionNodeType?.hashCode() ?: 0)
        result1 = 31 * result1 + (actualChoice?.hashCode() ?: 0)
        result1 = 31 * result1 + (result?.hashCode() ?: 0)
        result1 = 31 * result1 + (possibleChoices?.hashCode() ?: 0)
        result1 = 31 * result1 + (destinationPathNodeId?.hashCode() ?: 0)
        result1 = 31 * result1 + (options?.hashCode() ?: 0)
        result1 = 31 * result1 + (index?.hashCode() ?: 0)
        result1 = 31 * result1 + (hideFeedback?.hashCode() ?: 0)
        return result1
    }

    /**
     * Lists and enums print through their own toString inside the template, and null properties
     * print as null.
     */
    override fun toString(): String {
        var res = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14228)
        if (res.isSupported) {
            return res.result as String
        }
        return "LessonMapV2QuestionNode(componentId=$componentId, questionNodeType=$questionNodeType, actualChoice=$actualChoice, result=$result, possibleChoices=$possibleChoices, destinationPathNodeId=$destinationPathNodeId, options=$options, index=$index, hideFeedback=$hideFeedback)"
    }

}
