/*
 * Holds one question from the v2 interface, with fields mapped from JSON keys by Gson annotations.
 * The accessor methods turn nullable fields into plain values with fixed fallbacks. The
 * result-based duration method adds the display time of the correct or wrong feedback material to
 * the question's own duration.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * v2 接口的问题数据结构
 */
data class QAV2Bean(
    @SerializedName("is_lightning") val isLightning: Boolean = false,
    @SerializedName("question_id") val questionId: Long? = null,
    @SerializedName("snapshot_id") val snapshotId: String? = null,
    @SerializedName("default_url") val defaultUrl: String? = "",
    @SerializedName("duration") val duration: Double? = 0.0,
    @SerializedName("label") val label: String? = "",

    // 题目素材
    @SerializedName("read_material") val readMaterial: QAComponentV2Material? = null,

    // 正确跳转-素材
    @SerializedName("fast_material") val fastMaterial: QAComponentV2Material? = null,
    // 错误跳转-素材
    @SerializedName("slow_material") val slowMaterial: QAComponentV2Material? = null,

    @SerializedName("has_tips") val hasTips: Boolean? = false,
    @SerializedName("tip_appearance_time") val tipAppearanceTime: Int? = 0,
    @SerializedName("tips") val tips: List<QAComponentV2Tip>? = emptyList(),
    @SerializedName("question_type") val questionType: Int? = 1,

    @SerializedName("show_template") val showTemplate: SimpleQAShowType = SimpleQAShowType.Full,
    // simpleBackground 同时接受 background_material 字段
    @SerializedName(value = "background", alternate = ["background_material"]) val simpleQaBackground: SimpleQABackground? = null,
    @SerializedName(value = "correct_show") val correctShow: String? = null,
    @SerializedName(value = "wrong_show") val wrongShow: String? = null,
    @SerializedName(value = "correct_material_list") val correctMaterialList: List<QAComponentV2Material>?,
    @SerializedName(value = "wrong_material_list") val wrongMaterialList: List<QAComponentV2Material>?,
    @SerializedName(value = "feedback_type") val feedbackType: QAComponentFeedbackType?,
    @SerializedName(value = "test_type") val testType: QAComponentTestType?,
    @SerializedName(value = "branch_type") val branchType: QAComponentBranchType?
) {

    // A missing question_id becomes 0.
    fun questionId(): Long {
        return questionId ?: 0
    }

    // A null questionType gives the string "null" rather than a number.
    fun questionTypeName(): String {
        return questionType.toString()
    }

    fun hasTips(): Boolean {
        return hasTips ?: false
    }

    // The fractional part is dropped, so 12.9 becomes 12.
    fun duration(): Long {
        return (duration ?: 0.0).toLong()
    }

    // An AllRight result picks fastMaterial, and any other result picks slowMaterial. For example,
    // a base of 30.5 plus a 20.0 video gives 30 + 20 = 50, while an image instead adds a flat 60.
    fun duration(result: ComponentResult): Long {
        var duration = (duration ?: 0.0).toLong()
        val material = if (result == ComponentResult.AllRight) fastMaterial else slowMaterial
        // Material counts only when it is present, has a non-empty value, and is an image or a
        // video; otherwise the base duration is returned unchanged.
        if (material != null && !material.value.isNullOrEmpty() && (material.type == MediaType.Image || material.type == MediaType.Video)) {
            when (material.type) {
                MediaType.Image -> {
                    duration += 60
                }
                MediaType.Video -> {
                    // A video with no duration of its own adds nothing.
                    duration += material.duration?.toLong() ?: 0
                }
                else -> {

                }
            }
        }

        return duration
    }
}
