/*
 * Carries the lesson id, slice id, component id and an optional understanding value as one
 * request. Gson maps the fields by their serialized names, and EnumIntSerializer is the JSON
 * adapter for the enum field. For Android Parcel transfer, CREATOR calls the secondary
 * constructor, which reads values in the order writeToParcel writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SaveStudentUnderstandingV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("stu_understanding")
    @JsonAdapter(EnumIntSerializer::class)
    val stuUnderstanding: StudentUnderstanding?
) : Parcelable {
    /**
     * Reads the values in the same order writeToParcel writes them, so reordering either side
     * shifts every later read. The component id is asserted non-null with !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt().let { if (it != 0) StudentUnderstanding.valueOf(parcel.readString()!!) else null }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeString(componentId)
        // Writes 1 and then the enum name when a value is set, or only 0 when it is null. The
        // constructor reads a name only after a non-zero flag, so a null value costs a single int
        // 0.
        parcel.writeInt(if (stuUnderstanding != null) 1 else 0).run {
            stuUnderstanding?.let { parcel.writeString(it.name) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SaveStudentUnderstandingV2Request> {
        override fun createFromParcel(parcel: Parcel): SaveStudentUnderstandingV2Request {
            return SaveStudentUnderstandingV2Request(parcel)
        }

        override fun newArray(size: Int): Array<SaveStudentUnderstandingV2Request?> {
            return arrayOfNulls(size)
        }
    }
}
