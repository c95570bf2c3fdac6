/*
 * Holds a goods description text and its photos. Gson reads it from JSON through the serialized
 * names, and Android passes it between components as a Parcelable. writeToParcel writes the text,
 * then a photo count, then each photo, and Creator reads them back in exactly that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GoodsDesc(
        @SerializedName("desc")
        val desc: String,
        @SerializedName("desc_photos")
        val descPhotos: List<Photo>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        parcel.writeInt(descPhotos.count())
        descPhotos.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<GoodsDesc> {
        override fun createFromParcel(parcel: Parcel): GoodsDesc {
            return GoodsDesc(
                    desc = parcel.readString()!!,
                    descPhotos = (1..parcel.readInt()).map {
                        Photo.CREATOR.createFromParcel(parcel)
                    }
            )
        }

        override fun newArray(size: Int): Array<GoodsDesc?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsDesc> = Creator()
    }
}
