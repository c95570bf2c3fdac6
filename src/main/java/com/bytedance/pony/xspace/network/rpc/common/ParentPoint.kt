/*
 * Describes a point with an id, a name and a pid, which Gson maps from JSON and a Parcel carries
 * as a long, a string and a long.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ParentPoint(
        @SerializedName("point_id")
        val pointId: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("pid")
        val pid: Long) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParentPoint> = Creator()
    }

    class Creator : Parcelable.Creator<ParentPoint> {
        override fun newArray(size: Int): Array<ParentPoint?> = arrayOfNulls(size)
        override fun createFromParcel(input: Parcel): ParentPoint = ParentPoint(input)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(output: Parcel, flags: Int) {
        output.writeLong(pointId)
        output.writeString(name)
        output.writeLong(pid)
    }

    /**
     * Must read in write order: long, string, long. A null name in the parcel makes the !! throw a
     * NullPointerException.
     */
    private constructor(input: Parcel) : this(
            pointId= input.readLong() ,
            name = input.readString()!!,
            pid=input.readLong()
    )
}
