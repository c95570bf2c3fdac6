/*
 * Requests interaction results by lesson, with an optional module id and sort flag. Gson maps it
 * to JSON, and it is copied through Parcels. lessonId is written as a bare long. Each nullable
 * field is a presence int followed by its value only when set. The Parcel constructor must read in
 * this same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InteractionResultGetV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long? = null,
    @SerializedName("need_sort")
    val needSort: Boolean? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeInt(moduleId?.let { 1 } ?: 0)
        moduleId?.let { parcel.writeLong(it) }
        parcel.writeInt(needSort?.let { 1 } ?: 0)
        needSort?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionResultGetV2Request> {
        override fun createFromParcel(parcel: Parcel): InteractionResultGetV2Request {
            return InteractionResultGetV2Request(parcel)
        }

        override fun newArray(size: Int): Array<InteractionResultGetV2Request?> {
            return arrayOfNulls(size)
        }
    }
}
