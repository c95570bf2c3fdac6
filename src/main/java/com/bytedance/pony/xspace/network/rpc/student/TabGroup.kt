/*
 * Wraps an ordered list of tab items and writes it to a parcel as a count followed by each item's
 * own fields.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class TabGroup(
    @SerializedName("item_data_list")
    val itemDataList: List<TabItemData>
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemDataList.size)
        itemDataList.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TabGroup> {
        override fun createFromParcel(parcel: Parcel): TabGroup {
            // The count tells how many TabItemData records to read, and the records come back in
            // their written order. With 0 the loop is skipped and an empty list is returned.
            val size = parcel.readInt()
            val itemDataList = ArrayList<TabItemData>(size)
            repeat(size) { itemDataList.add(TabItemData.CREATOR.createFromParcel(parcel)) }
            return TabGroup(
                itemDataList,
            )
        }

        override fun newArray(size: Int): Array<TabGroup?> {
            return arrayOfNulls(size)
        }
    }
}
