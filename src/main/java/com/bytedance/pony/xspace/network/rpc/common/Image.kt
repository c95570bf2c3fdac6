/*
 * Describes an image's optional size, url, uri and format from JSON, and makes it Parcelable.
 * Width and height go through presence flags because they are ints, while the three strings are
 * written directly because Parcel strings may be null. Writing and reading must keep the same
 * field order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("width")
    val width: Int?,
    @SerializedName("height")
    val height: Int?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("uri")
    val uri: String?,
    @SerializedName("format")
    val format: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // With width 640 and height null, the parcel receives 1, 640, 0, then the three strings.
        if (width != null) {
            parcel.writeInt(1)
            parcel.writeInt(width)
        } else {
            parcel.writeInt(0)
        }
        if (height != null) {
            parcel.writeInt(1)
            parcel.writeInt(height)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
        parcel.writeString(uri)
        parcel.writeString(format)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }
}
