package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonAdjustmentKind
import com.bytedance.pony.xspace.network.rpc.common.StudyPathAdjustmentTrend
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * 学习路径调整信息
 */
@Parcelize
data class StudyPathAdjustment(
    /**
     * 课程调整类型
     */
    @SerializedName("adjustment_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val adjustmentKind: LessonAdjustmentKind?,
    /**
     * 调整趋势
     */
    @SerializedName("adjustment_trend")
    @JsonAdapter(EnumIntSerializer::class)
    val adjustmentTrend: StudyPathAdjustmentTrend?
) : Parcelable {
    companion object
}

/**
 * Parcelize puts CREATOR only in the class file, out of sight of Kotlin callers; this names the
 * same creator for them.
 */
val StudyPathAdjustment.Companion.CREATOR: Parcelable.Creator<StudyPathAdjustment>
    get() = parcelableCreator()
