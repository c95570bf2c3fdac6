/*
 * Rule holds four Int fields from snake_case JSON keys: two counts, each paired with a unit code.
 * It sends them through an Android Parcel as four ints in declaration order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Rule(
    @SerializedName("time_num")
    val timeNum: Int,
    @SerializedName("time_unit")
    val timeUnit: Int,
    @SerializedName("item_num")
    val itemNum: Int,
    @SerializedName("item_unit")
    val itemUnit: Int
) : Parcelable {
    /**
     * Reads timeNum, timeUnit, itemNum and itemUnit in that order. Because all four are ints,
     * swapping two writes below would still read without error but fill the wrong fields. Rule(3,
     * 1, 5, 2) is written as 3, 1, 5, 2 and read back into the same fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(timeNum)
        parcel.writeInt(timeUnit)
        parcel.writeInt(itemNum)
        parcel.writeInt(itemUnit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Rule> {
        override fun createFromParcel(parcel: Parcel): Rule {
            return Rule(parcel)
        }

        override fun newArray(size: Int): Array<Rule?> {
            return arrayOfNulls(size)
        }
    }
}
