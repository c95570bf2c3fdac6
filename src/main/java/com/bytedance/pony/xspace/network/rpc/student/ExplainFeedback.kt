/*
 * Wraps a list of ExplainFeedbackInfo entries from JSON and parcels them as a count followed by
 * each entry's own fields, in list order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExplainFeedback(
    @SerializedName("feedback_info")
    val feedbackInfo: List<ExplainFeedbackInfo>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix tells the reader how many entries to decode, so an empty list writes
        // only 0.
        parcel.writeInt(feedbackInfo.size)
        for (info in feedbackInfo) {
            info.writeToParcel(parcel, 0)
        }
    }

    class Creator : Parcelable.Creator<ExplainFeedback> {
        override fun createFromParcel(parcel: Parcel): ExplainFeedback {
            val size = parcel.readInt()
            return ExplainFeedback(
                ArrayList<ExplainFeedbackInfo>(size).apply {
                    // Each entry is decoded with ExplainFeedbackInfo.CREATOR, which must consume
                    // exactly what that entry's writeToParcel wrote, or every later entry shifts.
                    for (i in 0 until size) {
                        add(
                            ExplainFeedbackInfo.CREATOR.createFromParcel(parcel)
                        )
                    }
                }
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<ExplainFeedback>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ExplainFeedback> = Creator()
    }
}
