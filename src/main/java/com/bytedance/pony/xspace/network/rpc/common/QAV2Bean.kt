/*
 * Carries one question item read by Gson from snake_case keys, mostly nullable. Its helpers turn a
 * null id, tip flag and duration into zero or false, and duration(result) adds the length of a
 * fast or slow explanation material, picked by the answer outcome, to the base duration.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

data class QAV2Bean(
    @SerializedName("is_lightning") val isLightning: Boolean = false,
    @SerializedName("question_id") val questionId: Long? = null,
    @SerializedName("snapshot_id") val snapshotId: String? = null,
    @SerializedName("default_url") val defaultUrl: String? = "",
    @SerializedName("duration") val duration: Double? = 0.0,
    @SerializedName("label") val label: String? = "",
    @SerializedName("read_material") val readMaterial: QAComponentV2Material? = null,
    @SerializedName("fast_material") val fastMaterial: QAComponentV2Material? = null,
    @SerializedName("slow_material") val slowMaterial: QAComponentV2Material? = null,
    @SerializedName("has_tips") val hasTips: Boolean? = false,
    @SerializedName("tip_appearance_time") val tipAppearanceTime: Int? = 0,
    @SerializedName("tips") val tips: List<QAComponentV2Tip>? = emptyList(),
    @SerializedName("question_type") val questionType: Int? = 1,
    @SerializedName("teach_item_type") val teachItemType: Int?,
    @SerializedName("show_template") val showTemplate: SimpleQAShowType = SimpleQAShowType.Full,
    @SerializedName(
        value = "background", alternate = ["background_material"]
    ) val simpleQaBackground: SimpleQABackground? = null,
    @SerializedName("correct_show") val correctShow: String? = null,
    @SerializedName("wrong_show") val wrongShow: String? = null,
    @SerializedName("correct_material_list") val correctMaterialList: List<QAComponentV2Material>?,
    @SerializedName("wrong_material_list") val wrongMaterialList: List<QAComponentV2Material>?,
    @SerializedName("feedback_type") val feedbackType: QAComponentFeedbackType?,
    @SerializedName("test_type") val testType: QAComponentTestType?,
    @SerializedName("branch_type") val branchType: QAComponentBranchType?
) {

    fun questionId(): Long {
        return questionId ?: 0L
    }

    // A null questionType yields the text "null", since the template formats the nullable Int
    // directly.
    fun questionTypeName(): String {
        return "$questionType"
    }

    fun hasTips(): Boolean {
        return hasTips ?: false
    }

    // Truncates rather than rounds: 12.9 becomes 12, and null becomes 0.
    fun duration(): Long {
        return duration?.toLong() ?: 0L
    }

    /**
     * 获取点播展示时长
     *
     * 1) 全对时使用快速讲解时长
     * 2) 若存在错解，则使用慢速讲解时长
     * 3) 点评 60s。视频使用视频时长
     * 4) 基础时长使用 Qanda 时长 (duration)
     */
    fun duration(result: ComponentResult): Long {
        val baseTime = duration?.toLong() ?: 0L
        var slowTime = 0L

        // Any outcome other than AllRight uses the slow material, and only AllRight uses the fast
        // one, so this local may hold the fast material despite its name.
        val slowMaterial = (if (result != ComponentResult.AllRight) {
            slowMaterial
        } else {
            fastMaterial
        })
        // A material with a null or empty value adds nothing, whatever its type.
        if (slowMaterial?.value.isNullOrEmpty().not()){
            when (slowMaterial?.type) {
                MediaType.Image -> {
                    slowTime = 60
                }
                // For example, a base of 12.7 and a video of 30.5 give 12 + 30 = 42; an image in
                // its place gives 12 + 60 = 72, and other types add 0.
                MediaType.Video -> {
                    slowTime += slowMaterial.duration?.toLong() ?: 0L
                }
                else -> {}
            }
        }
        return baseTime + slowTime
    }

}
