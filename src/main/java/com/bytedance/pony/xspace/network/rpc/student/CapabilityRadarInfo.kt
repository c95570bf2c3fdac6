/*
 * Pairs a named capability with an integer score, read from the name and score JSON keys, and
 * parcels them as a string then an int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CapabilityRadarInfo(
        //名称
        @SerializedName("name") val name: String,
        //评分
        @SerializedName("score") val score: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(name)
        out.writeInt(score)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CapabilityRadarInfo> = object :
                Parcelable.Creator<CapabilityRadarInfo> {
            override fun createFromParcel(`in`: Parcel): CapabilityRadarInfo {
                // Reads back in the order writeToParcel wrote, name first. Swapping the order on
                // either side would misread both values.
                return CapabilityRadarInfo(`in`.readString()!!, `in`.readInt())
            }

            override fun newArray(size: Int): Array<CapabilityRadarInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
