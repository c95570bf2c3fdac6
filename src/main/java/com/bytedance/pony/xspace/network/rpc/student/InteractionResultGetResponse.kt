/*
 * Holds interaction results, a feedback list, a correct rate, a judged flag and a status. Gson
 * maps it from JSON, and it is copied through Parcels. The Parcel constructor reads exactly the
 * sequence writeToParcel writes. Each nullable field is a presence int, followed by its value only
 * when present. statusInfo comes last with no flag because it is non-null. Nested
 * InteractionResult, StudentFeedback and StatusInfo items are written inline by their own
 * writeToParcel and read back through their CREATORs, so their formats must also stay in step with
 * this one.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class InteractionResultGetResponse(
    @SerializedName("interaction_results")
    val interactionResults: List<InteractionResult>?,
    @SerializedName("feedback_list")
    val feedbackList: List<StudentFeedback>?,
    @SerializedName("correct_rate")
    val correctRate: Int?,
    @SerializedName("all_judged")
    val allJudged: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            // After a nonzero flag, the next int is the element count, and that many items are
            // read in sequence. For example, a list of two writes 1, then 2, then both items.
            List(parcel.readInt()) { InteractionResult.CREATOR.createFromParcel(parcel) }
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            List(parcel.readInt()) { StudentFeedback.CREATOR.createFromParcel(parcel) }
        },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1 then 0 and reads back as an empty list, not null. Only a null
        // list writes a lone 0.
        parcel.writeInt(interactionResults?.let { 1 } ?: 0)
        interactionResults?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(feedbackList?.let { 1 } ?: 0)
        feedbackList?.let { list ->
            parcel.writeInt(list.size)
            list.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeInt(correctRate?.let { 1 } ?: 0)
        correctRate?.let { parcel.writeInt(it) }
        parcel.writeInt(allJudged?.let { 1 } ?: 0)
        allJudged?.let { parcel.writeInt(if (it) 1 else 0) }
        // Written last with no presence flag, so the Parcel constructor must also read it last.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InteractionResultGetResponse> {
        override fun createFromParcel(parcel: Parcel): InteractionResultGetResponse {
            return InteractionResultGetResponse(parcel)
        }

        override fun newArray(size: Int): Array<InteractionResultGetResponse?> {
            return arrayOfNulls(size)
        }
    }
}
