/*
 * Holds the list of feedback options as a Parcelable, also read by Gson from the feedback key.
 * Because the list is non-null it carries no presence marker: the parcel holds its size followed
 * by each QaTaskFeedbackConfig in order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class QaTaskFeedback(
    @SerializedName("feedback")
    val feedback: List<QaTaskFeedbackConfig>
): Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<QaTaskFeedbackConfig>().apply {
            // An empty list writes only 0, so this loop runs zero times and yields an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                add(QaTaskFeedbackConfig.CREATOR.createFromParcel(parcel))
            }
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        feedback.run {
            parcel.writeInt(size)
            forEach {
                it.writeToParcel(parcel, 0)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QaTaskFeedback> {
        override fun createFromParcel(parcel: Parcel): QaTaskFeedback {
            return QaTaskFeedback(parcel)
        }

        override fun newArray(size: Int): Array<QaTaskFeedback?> {
            return arrayOfNulls(size)
        }
    }
}
