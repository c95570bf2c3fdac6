/*
 * Holds the lesson-confirmation request body, which Gson maps to JSON keys, with the subject
 * encoded through EnumIntSerializer, and which can also pass through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel share one field order: plan id, subject flag and
 * name, chapter id, section id. Changing one side without the other misreads every later field.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

// 请求体
data class ConfirmLessonsRequest(
    @SerializedName("pre_user_plan_id") val preUserPlanId: Long,
    @SerializedName("subject_id") @JsonAdapter(EnumIntSerializer::class) val subjectId: Subject? = null,
    @SerializedName("chapter_id") val chapterId: Long,
    @SerializedName("section_id") val sectionId: Long,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(preUserPlanId)
        // A null subject is written as flag 0 alone. A set subject is written as flag 1 followed
        // by its enum constant name, which the reader turns back into a constant with
        // Subject.valueOf.
        if (subjectId != null) {
            parcel.writeInt(1)
            parcel.writeString(subjectId.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(chapterId)
        parcel.writeLong(sectionId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConfirmLessonsRequest> {
            override fun createFromParcel(parcel: Parcel): ConfirmLessonsRequest {
                return ConfirmLessonsRequest(
                    parcel.readLong(),
                    if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ConfirmLessonsRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
