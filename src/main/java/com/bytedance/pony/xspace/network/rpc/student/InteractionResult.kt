/*
 * Holds one student's answer record for a component, mapped to snake_case JSON keys by Gson, and
 * copies it through an Android Parcel. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order and types. Each nullable field is preceded by an int flag: 1
 * means a value follows and 0 means null. Enums travel as their constant name and are rebuilt with
 * valueOf.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.QuestionDifficulty
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class InteractionResult(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("component_id") val componentId: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("component_type") val componentType: ComponentType?,
    @SerializedName("stu_answer") val stuAnswer: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("stu_result") val stuResult: ComponentResult?,
    @SerializedName("snapshot_url") val snapshotUrl: String,
    @SerializedName("used_time") val usedTime: Int,
    @SerializedName("is_judge") val isJudge: Int,
    @SerializedName("question_id") val questionId: Long?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_difficulty") val questionDifficulty: QuestionDifficulty?,
    @SerializedName("add_time_cnt") val addTimeCnt: Int?
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; reordering or adding a field on only
     * one side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            // The flag decides whether a name string follows. valueOf throws
            // IllegalArgumentException for a name that is not a ComponentType constant, so
            // renaming a constant breaks parcels written under the old name.
            ComponentType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            ComponentResult.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            // Example: a questionId of 42 was written as 1 then 42L, so the flag is 1 and the next
            // long is 42; null was written as a lone 0, and no long is read.
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            QuestionDifficulty.valueOf(parcel.readString()!!)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readInt()
        } else {
            null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeString(componentId)
        // The null branch writes only the marker, so the reader consumes nothing more for this
        // field.
        if (componentType != null) {
            parcel.writeInt(1)
            parcel.writeString(componentType.name)
        }else {
            parcel.writeInt(0)
        }
        parcel.writeString(stuAnswer)
        if (stuResult != null) {
            parcel.writeInt(1)
            parcel.writeString(stuResult.name)
        }else {
            parcel.writeInt(0)
        }
        parcel.writeString(snapshotUrl)
        // usedTime and isJudge are non-null Ints written bare, with no presence flag.
        parcel.writeInt(usedTime)
        parcel.writeInt(isJudge)
        if (questionId != null) {
            parcel.writeInt(1)
            parcel.writeLong(questionId)
        }else {
            parcel.writeInt(0)
        }
        if (questionDifficulty != null) {
            parcel.writeInt(1)
            parcel.writeString(questionDifficulty.name)
        }else {
            parcel.writeInt(0)
        }
        // addTimeCnt is written last and read last; a null leaves a single 0 int at the end of the
        // record.
        if (addTimeCnt != null) {
            parcel.writeInt(1)
            parcel.writeInt(addTimeCnt)
        }else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionResult> {
        override fun createFromParcel(parcel: Parcel): InteractionResult {
            return InteractionResult(parcel)
        }

        override fun newArray(size: Int): Array<InteractionResult?> {
            return arrayOfNulls(size)
        }
    }
}
