/*
 * Links a label tree and its point ids to a sub-item option, and makes the link Parcelable. The id
 * list is written as a count followed by each long, and createFromParcel reads the fields back in
 * exactly that order.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ItemLabelPoint(
    @SerializedName("LabelTreeId")
    val labelTreeId: Long,
    @SerializedName("PointIds")
    val pointIds: List<Long>,
    @SerializedName("SubItemId")
    val subItemId: Long,
    @SerializedName("OptionId")
    val optionId: Int,
    @SerializedName("OptionKey")
    val optionKey: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(labelTreeId)
        // The count comes first so the reader knows how many longs belong to the list before
        // subItemId, so ids [7, 9] write 2, 7, 9.
        parcel.writeInt(pointIds.size)
        pointIds.forEach { parcel.writeLong(it) }
        parcel.writeLong(subItemId)
        parcel.writeInt(optionId)
        parcel.writeString(optionKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemLabelPoint> {
        override fun createFromParcel(parcel: Parcel): ItemLabelPoint {
            return ItemLabelPoint(
                parcel.readLong(),
                parcel.readInt().let { count ->
                    ArrayList<Long>(count).apply {
                        var cnt = count
                        // The post-decrement makes the loop run exactly count times, and a count
                        // of 0 yields an empty list.
                        while (cnt-- != 0) {
                            add(parcel.readLong())
                        }
                    }
                },
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ItemLabelPoint?> {
            return arrayOfNulls(size)
        }
    }
}
