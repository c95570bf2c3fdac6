/*
 * Response mapping snapshot id strings to Item objects, plus a StatusInfo. The map is parcelled as
 * an entry count followed by a key string and Item bytes per entry, then the status; reading
 * rebuilds it in a LinkedHashMap so entries come back in the order they were written.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Item
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class MGetQuestionSnapshotsV2Response(@SerializedName("items") val items: Map<String, Item>, @SerializedName("status_info") val statusInfo: StatusInfo) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach {
            parcel.writeString(it.key)
            it.value.writeToParcel(parcel, 0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<MGetQuestionSnapshotsV2Response> {
        override fun createFromParcel(parcel: Parcel): MGetQuestionSnapshotsV2Response {
            val size = parcel.readInt()
            // The count sizes the map up front; keys "a" and "b" with two items read back as a
            // two-entry map in that same order.
            val items = LinkedHashMap<String, Item>(size).apply {
                repeat(size){
                    put(parcel.readString()!!, Item.CREATOR.createFromParcel(parcel))
                }
            }
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            return MGetQuestionSnapshotsV2Response(items, statusInfo)
        }

        override fun newArray(size: Int): Array<MGetQuestionSnapshotsV2Response?> = arrayOfNulls(size)
    }
}
