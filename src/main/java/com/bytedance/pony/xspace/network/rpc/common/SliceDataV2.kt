/*
 * Pairs a slice's raw content text and optional SliceContentType with a parsed SliceContentV2, and
 * makes the whole object parcelable. The parcel holds the content string, then a 1/0 flag followed
 * by the type's name when present, then SliceContentV2's layout inline.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SliceDataV2(
    @SerializedName("content")
    val content: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("content_type")
    val contentType: SliceContentType?,
    @Transient
    var contentBean: SliceContentV2,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        if (parcel.readInt() != 0) {
            // valueOf throws IllegalArgumentException if the stored name does not match a
            // SliceContentType constant.
            SliceContentType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        SliceContentV2.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        if (contentType != null) {
            parcel.writeInt(1)
            parcel.writeString(contentType.name)
        } else {
            parcel.writeInt(0)
        }
        contentBean.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SliceDataV2> {
            override fun createFromParcel(parcel: Parcel): SliceDataV2 {
                return SliceDataV2(parcel)
            }

            override fun newArray(size: Int): Array<SliceDataV2?> {
                return arrayOfNulls(size)
            }
        }
    }
}
