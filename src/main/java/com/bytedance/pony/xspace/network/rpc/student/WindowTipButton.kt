/*
 * Describes one button of a window tip: its label, what a click does, and two optional slice
 * adjustments. It parcels as the label string, then a 1/0 marker for each nullable field, followed
 * by that field's data when present. createFromParcel reads the same sequence in the same order,
 * so the two methods must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class WindowTipButton(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("click_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val clickKind: WindowTipButtonClickKind?,
    @SerializedName("instant_switch_cntr_entry_data")
    val instantSwitchCntrEntryData: SliceAdjustment?,
    @SerializedName("delay_switch_cntr_entry_data")
    val delaySwitchCntrEntryData: SliceAdjustment?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // msg is non-null, so it has no marker, and the reader asserts with !! that the string is
        // present.
        parcel.writeString(msg)
        if (clickKind != null) {
            parcel.writeInt(1)
            parcel.writeString(clickKind.name)
        } else parcel.writeInt(0)
        if (instantSwitchCntrEntryData != null) {
            parcel.writeInt(1)
            instantSwitchCntrEntryData.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
        if (delaySwitchCntrEntryData != null) {
            parcel.writeInt(1)
            delaySwitchCntrEntryData.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<WindowTipButton> {
        override fun createFromParcel(parcel: Parcel): WindowTipButton {
            // Arguments are evaluated left to right, which keeps each marker read in step with the
            // writer's order.
            return WindowTipButton(
                parcel.readString()!!,
                if (parcel.readInt() != 0) WindowTipButtonClickKind.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) SliceAdjustment.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) SliceAdjustment.CREATOR.createFromParcel(parcel) else null,
            )
        }

        override fun newArray(size: Int): Array<WindowTipButton?> {
            return arrayOfNulls(size)
        }
    }
}
