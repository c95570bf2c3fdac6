package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * 学习规划卡片
 */
@Parcelize
data class StudyCard(
    /**
     * 卡片类型
     */
    @SerializedName("study_card_type")
    @JsonAdapter(EnumIntSerializer::class)
    val studyCardType: StudyCardType?,
    /**
     * 学习路径
     */
    @SerializedName("study_plan_card")
    val studyPlanCard: StudyPlanCard?,
    /**
     * 能力诊断
     */
    @SerializedName("diagnosis_card")
    val diagnosisCard: DiagnosisCard?,
    /**
     * 正在学习课程
     */
    @SerializedName("current_course_card")
    val currentCourseCard: CurrentCourse?
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val StudyCard.Companion.CREATOR: Parcelable.Creator<StudyCard>
    get() = parcelableCreator()
