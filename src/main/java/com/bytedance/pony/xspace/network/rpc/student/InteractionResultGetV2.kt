/*
 * Holds interaction results with an optional correct rate and judged flag. Gson maps it from JSON,
 * and it is copied through Parcels. The result list is non-null here, so it is written as a bare
 * count followed by its items, with no presence flag. The Parcel constructor reads the list that
 * way first, then the two flagged fields in the same order writeToParcel writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InteractionResultGetV2(
    @SerializedName("interaction_results")
    val interactionResults: List<InteractionResult>,
    @SerializedName("correct_rate")
    val correctRate: Int?,
    @SerializedName("all_judged")
    val allJudged: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { InteractionResult.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Because there is no presence flag, an empty list writes just a count of 0.
        parcel.writeInt(interactionResults.size)
        interactionResults.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(correctRate?.let { 1 } ?: 0)
        correctRate?.let { parcel.writeInt(it) }
        parcel.writeInt(allJudged?.let { 1 } ?: 0)
        allJudged?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionResultGetV2> {
        override fun createFromParcel(parcel: Parcel): InteractionResultGetV2 {
            return InteractionResultGetV2(parcel)
        }

        override fun newArray(size: Int): Array<InteractionResultGetV2?> {
            return arrayOfNulls(size)
        }
    }
}
