/*
 * Holds the course, lesson and module ids plus an optional sort flag for a request. Gson maps it
 * to JSON through the SerializedName keys, and it is copied through Android Parcels. The Parcel
 * constructor must read the fields in the same order writeToParcel writes them, because a Parcel
 * stores no field names.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InteractionResultGetRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("need_sort")
    val needSort: Boolean? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        // The flag keeps all three states apart: needSort = false writes 1 then 0, true writes 1
        // then 1, and null writes only a single 0.
        parcel.writeInt(needSort?.let { 1 } ?: 0)
        needSort?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionResultGetRequest> {
        override fun createFromParcel(parcel: Parcel): InteractionResultGetRequest {
            return InteractionResultGetRequest(parcel)
        }

        override fun newArray(size: Int): Array<InteractionResultGetRequest?> {
            return arrayOfNulls(size)
        }
    }
}
