/*
 * Describes a video by a required id plus an optional material ID and version. Gson maps it from
 * JSON, and it can be carried across a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoV2(
        @SerializedName("id") val id : String,
        @SerializedName("material_id") val materialId : String?,
        @SerializedName("version") val version : Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(materialId)
        // a presence flag precedes the optional value
        if(version!=null){
            parcel.writeInt(1)
            parcel.writeInt(version)
        }else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<VideoV2> {
        override fun createFromParcel(parcel: Parcel): VideoV2 {
            // Reads in the order writeToParcel wrote: id, materialId, then the version flag and
            // value. The !! matches id being non-null, while materialId may come back null.
            return VideoV2(parcel.readString()!!,parcel.readString(),
                    if (parcel.readInt()!=0) parcel.readInt() else null)
        }

        override fun newArray(size: Int): Array<VideoV2?> {
            return arrayOfNulls(size)
        }
    }
}
