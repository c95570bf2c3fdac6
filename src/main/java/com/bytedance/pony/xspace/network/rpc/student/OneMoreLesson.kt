/*
 * Carries the one-more-lesson payload, which Gson decodes from JSON by the serialized names and
 * Android passes between components as a Parcelable. A Parcel holds no field names, so
 * writeToParcel and Creator.createFromParcel must handle the same fields in the same order. Each
 * nullable field travels behind an int presence flag, and the subject enum travels by its constant
 * name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class OneMoreLesson(
    @SerializedName("is_one_more") val isOneMore: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("user_plan_id") val userPlanId: Long?,
    @SerializedName("subject_id")
    @JsonAdapter(EnumIntSerializer::class)
    val subjectId: Subject?,
    @SerializedName("chapter_id") val chapterId: Long?,
    @SerializedName("section_id") val sectionId: Long?,
    @SerializedName("one_more_lesson_title") val oneMoreLessonTitle: String,
    @SerializedName("one_more_lesson_message") val oneMoreLessonMessage: String,
    @SerializedName("one_more_lesson_icon") val oneMoreLessonIcon: String,
    @SerializedName("right_rate") val rightRate: Double,
) : Parcelable {

    /**
     * Writes the fields in constructor order. Each nullable Long or enum gets 0 for null, or 1
     * followed by the value, so userPlanId = 42 writes 1 then 42, and null writes a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isOneMore) 1 else 0)
        parcel.writeString(message)
        parcel.writeString(icon)
        if (userPlanId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userPlanId)
        }
        if (subjectId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The subject is stored by its constant name, and the read side uses Subject.valueOf,
            // which throws if the name is not a Subject constant.
            parcel.writeString(subjectId.name)
        }
        if (chapterId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(chapterId)
        }
        if (sectionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sectionId)
        }
        // These strings are read back with readString()!!. A null here makes createFromParcel
        // throw, and Gson can leave a null in a non-null property when the JSON key is missing.
        parcel.writeString(oneMoreLessonTitle)
        parcel.writeString(oneMoreLessonMessage)
        parcel.writeString(oneMoreLessonIcon)
        parcel.writeDouble(rightRate)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OneMoreLesson> {
        /**
         * Reads in exactly the write order, and isOneMore comes back true for any nonzero int.
         */
        override fun createFromParcel(parcel: Parcel): OneMoreLesson {
            return OneMoreLesson(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else Subject.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<OneMoreLesson?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OneMoreLesson> = Creator()
    }

}
