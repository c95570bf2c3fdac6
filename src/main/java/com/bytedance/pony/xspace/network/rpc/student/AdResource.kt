/*
 * Holds one advertising resource as Gson reads it from JSON, with the resource type converted
 * through EnumIntSerializer, and lets it pass between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same order: a presence int for
 * the type, then the type's enum name, url, width and height.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdResource(

    @SerializedName("resource_type")
    // 资源类型
    @JsonAdapter(EnumIntSerializer::class)
    val resourceType: AdResourceType?,

    @SerializedName("url")
    val url: String,

    @SerializedName("width")
    val width: Int,

    @SerializedName("height")
    val height: Int

):Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdResource> {
            override fun createFromParcel(parcel: Parcel): AdResource {
                return AdResource(parcel)
            }

            override fun newArray(size: Int): Array<AdResource?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them. A leading 0 means no type was
     * written, so no name string follows; otherwise the type is rebuilt from its enum name with
     * enumValueOf.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else enumValueOf<AdResourceType>(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (resourceType != null) {
            parcel.writeInt(1)
            parcel.writeString(resourceType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }
}
