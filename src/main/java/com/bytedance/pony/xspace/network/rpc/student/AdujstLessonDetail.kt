/*
 * Carries one lesson adjustment entry, which Gson maps from JSON keys and Android passes between
 * components as a Parcel. The secondary constructor reads fields in exactly the order
 * writeToParcel writes them: the plan id, then a presence flag and enum name for the subject, then
 * a presence flag, a count and the longs for the group ids.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdujstLessonDetail(
    @SerializedName("user_plan_id")
    val userPlanId: Long,
    @SerializedName("subject_id")
    @JsonAdapter(EnumIntSerializer::class)
val subjectId: Subject?,
    @SerializedName("lesson_group_ids")
    val lessonGroupIds: List<Long>?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().let { if (it != 0) Subject.valueOf(parcel.readString()!!) else null },
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            val list = ArrayList<Long>(size)
            repeat(size) {
                list.add(parcel.readLong())
            }
            list
        } else {
            null
        },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
        if (subjectId != null) {
            parcel.writeInt(1)
            parcel.writeString(subjectId.name)
        } else {
            parcel.writeInt(0)
        }
        if (lessonGroupIds != null) {
            parcel.writeInt(1)
            // The count comes before the ids so the reader can size its list. For example, two ids
            // are written as 1, 2, id1, id2.
            parcel.writeInt(lessonGroupIds.size)
            lessonGroupIds.forEach { id ->
                parcel.writeLong(id)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AdujstLessonDetail> {
        override fun createFromParcel(parcel: Parcel): AdujstLessonDetail = AdujstLessonDetail(parcel)

        override fun newArray(size: Int): Array<AdujstLessonDetail?> = arrayOfNulls(size)
    }
}
