/*
 * Holds one display-rule range for a window tip: a node ID, a material ID, and start and end
 * times. It can be passed between Android components as a Parcelable. Gson fills the fields from
 * the snake_case JSON keys, and the CREATOR and writeToParcel pair copy the four fields through a
 * Parcel in one fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WindowTipDisplayRuleNodeRange(
    @SerializedName("node_id")
    val nodeId: Long,

    @SerializedName("material_id")
    val materialId: Long,

    @SerializedName("start_time")
    val startTime: Int,

    @SerializedName("end_time")
    val endTime: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WindowTipDisplayRuleNodeRange> {
            // Reads must match writeToParcel's order exactly: two longs (nodeId, materialId), then
            // two ints (startTime, endTime). Swapping either pair would silently exchange values
            // of the same type.
            override fun createFromParcel(parcel: Parcel) = WindowTipDisplayRuleNodeRange(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<WindowTipDisplayRuleNodeRange>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(nodeId)
        parcel.writeLong(materialId)
        parcel.writeInt(startTime)
        parcel.writeInt(endTime)
    }
}
