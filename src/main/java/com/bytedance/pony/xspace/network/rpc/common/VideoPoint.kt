/*
 * Wraps an optional point ID that Gson fills from the "PointID" key and that can be sent through a
 * Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoPoint(
        @SerializedName("PointID") val pointID : Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // a presence flag precedes the optional value
        if(pointID!=null){
            parcel.writeInt(1)
            parcel.writeLong(pointID)
        }else{
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<VideoPoint> {
        override fun createFromParcel(parcel: Parcel): VideoPoint {
            // Reads the flag first and reads the long only when the flag is nonzero, so a null ID
            // comes back as null rather than 0.
            return VideoPoint(if (parcel.readInt()!=0) parcel.readLong() else null)
        }

        override fun newArray(size: Int): Array<VideoPoint?> {
            return arrayOfNulls(size)
        }
    }
}
