/*
 * Holds a single timing interval read by Gson from timing_interval, and parcels it as one Int.
 * Because the field is not nullable, no presence flag is needed, and writeToParcel and
 * createFromParcel each handle just that one value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoBehaviorConfig(
    @SerializedName("timing_interval")
    val timingInterval: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(timingInterval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoBehaviorConfig> {
        override fun createFromParcel(parcel: Parcel): VideoBehaviorConfig {
            return VideoBehaviorConfig(
                timingInterval = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<VideoBehaviorConfig?> {
            return arrayOfNulls(size)
        }
    }
}
