/*
 * Describes when a window tip should show: a rule kind plus optional lists of node ranges and node
 * locations. writeToParcel writes the kind as a 1/0 marker and then its name. It writes each list
 * as a 1/0 marker, then its size, then its elements. createFromParcel reads them back in exactly
 * that order, using each element type's own creator.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class WindowTipDisplayRule(
    @SerializedName("display_rule_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val displayRuleKind: WindowTipDisplayRuleKind?,
    @SerializedName("node_range")
    val nodeRange: List<WindowTipDisplayRuleNodeRange>?,
    @SerializedName("node_location")
    val nodeLocation: List<WindowTipDisplayRuleNodeLocation>?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null kind writes only 0, and reading it back skips the string and yields null.
        if (displayRuleKind != null) {
            parcel.writeInt(1)
            parcel.writeString(displayRuleKind.name)
        } else parcel.writeInt(0)
        // An empty list still writes 1 and then size 0, so it reads back as an empty list rather
        // than null.
        if (nodeRange != null) {
            parcel.writeInt(1)
            parcel.writeInt(nodeRange.size)
            nodeRange.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
        if (nodeLocation != null) {
            parcel.writeInt(1)
            parcel.writeInt(nodeLocation.size)
            nodeLocation.forEach { it.writeToParcel(parcel, 0) }
        } else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<WindowTipDisplayRule> {
        override fun createFromParcel(parcel: Parcel): WindowTipDisplayRule {
            val displayRuleKindValue = parcel.readInt()
            // valueOf throws IllegalArgumentException when the stored name is not a
            // WindowTipDisplayRuleKind constant.
            val displayRuleKindFromValue = if (displayRuleKindValue != 0) WindowTipDisplayRuleKind.valueOf(parcel.readString()!!) else null
            val nodeRangeValue = if (parcel.readInt() != 0) {
                // The size doubles as a countdown: with size 3 the loop reads three records and
                // stops at 0.
                var size = parcel.readInt()
                ArrayList<WindowTipDisplayRuleNodeRange>(size).also {
                    while (size != 0) {
                        it.add(WindowTipDisplayRuleNodeRange.CREATOR.createFromParcel(parcel))
                        size--
                    }
                }
            } else null
            val nodeLocationValue = if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                ArrayList<WindowTipDisplayRuleNodeLocation>(size).also {
                    while (size != 0) {
                        it.add(WindowTipDisplayRuleNodeLocation.CREATOR.createFromParcel(parcel))
                        size--
                    }
                }
            } else null
            return WindowTipDisplayRule(
                displayRuleKindFromValue,
                nodeRangeValue,
                nodeLocationValue,
            )
        }

        override fun newArray(size: Int): Array<WindowTipDisplayRule?> = arrayOfNulls(size)
    }
}
