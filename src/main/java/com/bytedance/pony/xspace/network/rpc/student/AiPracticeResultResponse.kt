/*
 * Holds a practice result response: an optional map of question items keyed by id, an optional
 * list of interaction results and a required status. The Parcel constructor and writeToParcel
 * share one layout, with a presence flag, size and entries for each nullable collection and the
 * status last, so reads and writes must stay in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Item
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AiPracticeResultResponse(
    @SerializedName("questions")
    val questions: Map<Long, Item>?,
    @SerializedName("interaction_results")
    val interactionResults: List<InteractionResult>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                // A LinkedHashMap keeps entries in the order they were written, so the map's
                // iteration order survives a parcel round trip.
                val map = LinkedHashMap<Long, Item>(size)
                repeat(size) {
                    map[parcel.readLong()] = Item.CREATOR.createFromParcel(parcel)
                }
                map
            } else {
                null
            }
        },
        parcel.readInt().let {
            if (it != 0) {
                val size = parcel.readInt()
                val list = ArrayList<InteractionResult>(size)
                repeat(size) {
                    list.add(InteractionResult.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (questions != null) {
            dest.writeInt(1)
            dest.writeInt(questions.size)
            // Each entry is written as its long key followed by the item's own parcel data,
            // matching the key-then-createFromParcel read in the constructor.
            questions.forEach { (id, item) ->
                dest.writeLong(id)
                item.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (interactionResults != null) {
            dest.writeInt(1)
            dest.writeInt(interactionResults.size)
            interactionResults.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
        // This is written without a flag because statusInfo is non-null, and the constructor reads
        // it last in the same way.
        statusInfo.writeToParcel(dest, 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AiPracticeResultResponse> {
        override fun createFromParcel(parcel: Parcel): AiPracticeResultResponse = AiPracticeResultResponse(parcel)

        override fun newArray(size: Int): Array<AiPracticeResultResponse?> = arrayOfNulls(size)
    }
}
