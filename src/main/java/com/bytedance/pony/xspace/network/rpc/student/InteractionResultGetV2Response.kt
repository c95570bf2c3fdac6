/*
 * Holds a response with a list of interaction results, an optional correct rate, an optional
 * all-judged flag and status info. Gson reads it by the JSON field names, and Android can pass it
 * as a Parcelable. writeToParcel and CREATOR.createFromParcel must mirror each other field for
 * field: the list goes first as a count followed by each element, each nullable field as a
 * presence int and then its value, and the status info last.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class InteractionResultGetV2Response(
    @SerializedName("interaction_results")
    val interactionResults: List<InteractionResult>,
    @SerializedName("correct_rate")
    val correctRate: Int?,
    @SerializedName("all_judged")
    val allJudged: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InteractionResultGetV2Response> {
            override fun createFromParcel(parcel: Parcel): InteractionResultGetV2Response {
                return InteractionResultGetV2Response(
                    ArrayList<InteractionResult>().apply {
                        // The count read here decides how many InteractionResult reads follow, so
                        // a mismatch with the writer shifts every later read.
                        repeat(parcel.readInt()) {
                            add(InteractionResult.CREATOR.createFromParcel(parcel))
                        }
                    }, if (parcel.readInt() != 0) {
                        // A presence int of 0 means null with no value after it; otherwise the
                        // next int is the value, so ints [1, 80] give 80 and [0] gives null.
                        parcel.readInt()
                    } else null, if (parcel.readInt() != 0) {
                        parcel.readInt() != 0
                    } else null, StatusInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<InteractionResultGetV2Response?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(interactionResults.size)
        interactionResults.forEach { it.writeToParcel(parcel, 0) }
        if (correctRate != null) {
            parcel.writeInt(1)
            parcel.writeInt(correctRate)
        } else {
            parcel.writeInt(0)
        }
        if (allJudged != null) {
            parcel.writeInt(1)
            // A present Boolean takes two ints, so allJudged=false is written as [1, 0] and null
            // as [0].
            parcel.writeInt(if (allJudged) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        statusInfo.writeToParcel(parcel, 0)
    }
}
