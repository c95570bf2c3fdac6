/*
 * Wraps an optional source type for a request, with Gson reading the source_type key and an
 * Android Parcel carrying the value as a presence int followed by the enum name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QaTaskCreatePageRequest(
    @SerializedName("source_type")
    @JsonAdapter(EnumIntSerializer::class)
    val sourceType: QaSourceType? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            QaSourceType.valueOf(parcel.readString()!!)
        }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sourceType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<QaTaskCreatePageRequest> {
        override fun createFromParcel(parcel: Parcel): QaTaskCreatePageRequest {
            return QaTaskCreatePageRequest(parcel)
        }

        override fun newArray(size: Int): Array<QaTaskCreatePageRequest?> {
            return arrayOfNulls(size)
        }
    }
}
