/*
 * Holds a subject and whether it is selected, readable by Gson through the SerializedName keys and
 * passable in an Android Parcel. writeToParcel emits a presence int, then the subject's enum name
 * when present, then the flag as 1 or 0; the Parcel constructor must read them in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaSubject(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("is_select")
    val isSelect: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            Subject.valueOf(parcel.readString()!!)
        },
        parcel.readInt() != 0
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        subject?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isSelect) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<QaSubject> {
        override fun createFromParcel(parcel: Parcel): QaSubject {
            return QaSubject(parcel)
        }

        override fun newArray(size: Int): Array<QaSubject?> {
            return arrayOfNulls(size)
        }
    }
}
