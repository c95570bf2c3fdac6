package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.TriggerType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Request body for manual schedule generation. JSON uses the snake_case names, and trigger_type
 * goes through EnumIntSerializer. The parcel layout is set by writeToParcel and must match the
 * Parcel constructor below.
 */
data class GenerateLessonScheduleManualRequest(
    @SerializedName("diagnosis_lesson_id")
    val diagnosisLessonId: Long,
    @SerializedName("trigger_type")
    @JsonAdapter(EnumIntSerializer::class)
    val triggerType: TriggerType? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GenerateLessonScheduleManualRequest> {
        override fun createFromParcel(parcel: Parcel): GenerateLessonScheduleManualRequest = GenerateLessonScheduleManualRequest(parcel)
        override fun newArray(size: Int): Array<GenerateLessonScheduleManualRequest?> = arrayOfNulls(size)
    }
    /**
     * Reads in the exact order writeToParcel writes: the lesson id, an Int presence flag, then the
     * enum name only when the flag is non-zero. valueOf throws if the name is no longer a
     * TriggerType constant.
     */
    constructor(parcel: Parcel) : this(
        diagnosisLessonId = parcel.readLong(),
        triggerType = if (parcel.readInt() != 0) TriggerType.valueOf(parcel.readString()!!) else null
    )
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int = 0
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(diagnosisLessonId)
        // The flag keeps null distinct from a value. The name is written, not the ordinal, so
        // reordering TriggerType constants leaves parcels readable, but renaming one does not.
        if (triggerType != null) {
            dest.writeInt(1)
            dest.writeString(triggerType.name)
        } else {
            dest.writeInt(0)
        }
    }
}
