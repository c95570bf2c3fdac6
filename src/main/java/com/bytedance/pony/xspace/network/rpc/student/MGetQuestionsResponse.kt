/*
 * Holds questions keyed by a numeric id together with a status block, with Gson mapping the fields
 * from JSON through their serialized names. writeToParcel lays out an entry count, then each key
 * followed by its Item, then the StatusInfo, and Creator.createFromParcel reads them back in
 * exactly that order, so a change to one side must be made on the other too.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Item
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap

data class MGetQuestionsResponse(
    @SerializedName("items")
    val items: Map<Long, Item>,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        items.let { items ->
            writeInt(items.size)
            // Each key is written just before its value, so the reader can pair them without a
            // separate key list, and the map's iteration order becomes the order in the parcel.
            items.forEach { entry ->
                writeLong(entry.key)
                entry.value.writeToParcel(parcel, 0)
            }
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MGetQuestionsResponse> = Creator()
    }

    class Creator : Parcelable.Creator<MGetQuestionsResponse> {
        override fun createFromParcel(parcel: Parcel): MGetQuestionsResponse {
            val size = parcel.readInt()
            // LinkedHashMap keeps the entries in the order they were written; for a count of 2 the
            // loop reads long, Item, long, Item, and only then StatusInfo.
            val items = LinkedHashMap<Long, Item>(size).apply {
                repeat(size) {
                    put(parcel.readLong(), Item.CREATOR.createFromParcel(parcel))
                }
            }
            return MGetQuestionsResponse(
                items = items,
                statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<MGetQuestionsResponse?> = arrayOfNulls(size)
    }
}
