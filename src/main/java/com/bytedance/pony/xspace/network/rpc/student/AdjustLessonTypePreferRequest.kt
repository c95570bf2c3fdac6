/*
 * Request body that sets the lesson type preference for one user plan, optionally as a preview
 * only, with the enum sent to JSON through EnumIntSerializer. In the parcel, the nullable enum is
 * stored as a presence flag followed, when set, by its constant name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonTypePreferKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 课程偏好设置
 */
data class AdjustLessonTypePreferRequest(
    @SerializedName("user_plan_id") val userPlanId: Long,   // ID of the plan to be adjusted.
    @SerializedName("lesson_type_prefer_kind") @JsonAdapter(EnumIntSerializer::class) val lessonTypePreferKind: LessonTypePreferKind?,
    /**
     * 是否只是预览
     */
    @SerializedName("preview") val preview: Boolean,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AdjustLessonTypePreferRequest> {

        override fun createFromParcel(source: Parcel): AdjustLessonTypePreferRequest =
            AdjustLessonTypePreferRequest(
                source.readLong(), source.readInt().takeIf { it != 0 }?.let { LessonTypePreferKind.valueOf(source.readString()!!) },
                source.readInt() != 0,
            )

        override fun newArray(size: Int): Array<AdjustLessonTypePreferRequest?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userPlanId)
        // For example, a null kind writes just 0, while a set kind writes 1 and then its name.
        lessonTypePreferKind?.let { dest.writeInt(1); dest.writeString(it.name) } ?: dest.writeInt(0)
        dest.writeInt(if (preview) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
