/*
 * Pairs a ComponentResult with a list of doubles and makes the pair parcelable. Gson fills
 * choiceType from choice_type and fills range from the key range, which is its property name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Condition(
    @SerializedName("choice_type")
    val choiceType: ComponentResult,
    val range: List<Double>
) : Parcelable {

    /**
     * Reads the enum by its constant name, and valueOf throws IllegalArgumentException for an
     * unknown name. It then reads a count and that many doubles.
     */
    constructor(parcel: Parcel) : this(
        ComponentResult.valueOf(parcel.readString()!!),
        List(parcel.readInt()) {
            parcel.readDouble()
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(choiceType.name)
        // The size goes first so the reader knows how many doubles follow: [0.2, 0.8] is written
        // as 2, 0.2, 0.8.
        parcel.writeInt(range.size)
        range.forEach {
            parcel.writeDouble(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Condition> {
        override fun createFromParcel(parcel: Parcel): Condition {
            return Condition(parcel)
        }

        override fun newArray(size: Int): Array<Condition?> {
            return arrayOfNulls(size)
        }
    }
}
