/*
 * Describes one attachment resource with a nested Location, mapped by Gson from capitalized JSON
 * keys and passed through a Parcel field by field.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

//单个资源定义
data class Attachment(
    @SerializedName("Type")
    val type: Int,
    @SerializedName("Name")
    val name: String,
    @SerializedName("Url")
    val url: String,
    @SerializedName("ResourceID")
    val resourceID: Long,
    @SerializedName("Location")
    val location: Location,
    @SerializedName("TagName")
    val tagName: String,
    @SerializedName("CustomType")
    val customType: String,
    @SerializedName("Extra")
    val extra: String,
) : Parcelable {
    /**
     * Location is read inline between resourceID and tagName through its own creator, with no type
     * or null marker, matching how writeToParcel embeds it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        Location.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeLong(resourceID)
        // Writes Location's fields straight into this parcel instead of through writeParcelable,
        // so the reader must call Location.CREATOR at this exact position.
        location.writeToParcel(parcel, 0)
        parcel.writeString(tagName)
        parcel.writeString(customType)
        parcel.writeString(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(parcel)
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }
}
