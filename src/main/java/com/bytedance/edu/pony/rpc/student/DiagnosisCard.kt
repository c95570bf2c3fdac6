/*
 * Holds the diagnosis cover-card data that Gson fills from snake_case JSON keys, and writes out by
 * hand the equals, hashCode and toString a data class would generate. Each of those three methods
 * first asks PatchProxy, passing the shared changeQuickRedirect field and a per-method id. Only
 * when that answer is supported does its result replace the field-by-field logic below it.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class DiagnosisCard(
    /**
     * [Image] 诊断结果封面卡片图
     */
    @SerializedName("display_pic")
    val displayPic: Image,
    /**
     * [Int32] 评测中测试题数量
     */
    @SerializedName("lesson_num")
    val lessonNum: Int,
    /**
     * [Int32] 训练营卡片上，展示 ${pv} 名学生已获得报告
     */
    @SerializedName("report_num")
    val reportNum: Int,
    /**
     * [string] 训练营卡片上，展示${text}获取报告
     */
    @SerializedName("button_text")
    val buttonText: String,
    /**
     * [bool] 训练营卡片上，点击打开诊断结果
     */
    @SerializedName("is_clickable")
    val isClickable: Boolean,
    /**
     * [int64] 评测
     */
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    /**
     * [string] 数据结构版本
     */
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    /**
     * [int64] 评测
     */
    @SerializedName("course_id")
    val courseId: Long,
    /**
     * [int64] 评测
     */
    @SerializedName("lesson_id")
    val lessonId: Long
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

	override fun equals(other: Any?): Boolean {
		// The other object is handed to the proxy so that a supported result can decide equality
		// without the checks below; that result is cast straight to Boolean.
		val r = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13430)
		if (r.isSupported) {
			return r.result as Boolean
		}
        if (this === other) return true
        if (other !is DiagnosisCard) return false
        // Fields are compared in declaration order, and the first mismatch returns false. Any
        // field added to the constructor must also be added here and in hashCode, or equal cards
        // could hash differently.
        if (displayPic != other.displayPic) return false
        if (lessonNum != other.lessonNum) return false
        if (reportNum != other.reportNum) return false
        if (buttonText != other.buttonText) return false
        if (isClickable != other.isClickable) return false
        if (lessonGroupId != other.lessonGroupId) return false
        if (dataFormatVersion != other.dataFormatVersion) return false
        if (courseId != other.courseId) return false
        if (lessonId != other.lessonId) return false
        return true
    }

	override fun hashCode(): Int {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13429)
		if (r.isSupported) {
			return r.result as Int
		}
        // This is the usual fold with a multiplier of 31: booleans add 1 or 0, and Long ids add
        // their own hashCode, so a lessonId of 5 adds 5 at the last step.
        var result = displayPic.hashCode()
        result = 31 * result + lessonNum.hashCode()
        result = 31 * result + reportNum.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + (if (isClickable) 1 else 0)
        result = 31 * result + lessonGroupId.hashCode()
        result = 31 * result + dataFormatVersion.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + lessonId.hashCode()
        return result
    }

	override fun toString(): String {
		val r = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13432)
		if (r.isSupported) {
			return r.result as String
		}
        return "DiagnosisCard(displayPic=$displayPic, lessonNum=$lessonNum, reportNum=$reportNum, buttonText=$buttonText, isClickable=$isClickable, lessonGroupId=$lessonGroupId, dataFormatVersion=$dataFormatVersion, courseId=$courseId, lessonId=$lessonId)"
    }
}
