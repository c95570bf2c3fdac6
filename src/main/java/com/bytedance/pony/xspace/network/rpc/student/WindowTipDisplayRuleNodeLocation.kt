/*
 * Pins a tip display to a point given by a node id, a material id and an int time, and parcels the
 * three values as two longs followed by an int.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WindowTipDisplayRuleNodeLocation(
    @SerializedName("node_id")
    val nodeId: Long,
    @SerializedName("material_id")
    val materialId: Long,
    @SerializedName("location_time")
    val locationTime: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(nodeId)
        parcel.writeLong(materialId)
        parcel.writeInt(locationTime)
    }

    companion object CREATOR : Parcelable.Creator<WindowTipDisplayRuleNodeLocation> {
        override fun createFromParcel(parcel: Parcel): WindowTipDisplayRuleNodeLocation {
            // Kotlin evaluates the arguments left to right, so the reads follow the write order
            // nodeId, materialId, locationTime.
            return WindowTipDisplayRuleNodeLocation(parcel.readLong(), parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<WindowTipDisplayRuleNodeLocation?> {
            return arrayOfNulls(size)
        }
    }
}
