/*
 * Holds the feedback_info list of QuestionFeedbackInfo entries and moves it through Android
 * parcels as an int count followed by each entry, written one after another. writeToParcel and
 * createFromParcel must keep that layout in step.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class QuestionFeedback(
    @SerializedName("feedback_info")
    val feedbackInfo: List<QuestionFeedbackInfo>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionFeedback> = object : Parcelable.Creator<QuestionFeedback> {
            override fun createFromParcel(parcel: Parcel): QuestionFeedback {
                return QuestionFeedback(
                    feedbackInfo = ArrayList<QuestionFeedbackInfo>().apply {
                        // The count written first bounds the loop. With 2 entries it reads index 0
                        // and then 1, and each entry takes its own fields from the parcel in turn.
                        // With a count of 0 the list comes back empty.
                        var itemSize = parcel.readInt()
                        var index = 0
                        while (index < itemSize) {
                            val item = QuestionFeedbackInfo.CREATOR.createFromParcel(parcel)
                            this.add(item)
                            index++
                        }
                    }
                )
            }
            override fun newArray(size: Int): Array<out QuestionFeedback?> {
                return arrayOfNulls(size)
            }
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(feedbackInfo.size)
        feedbackInfo.forEach {
            it.writeToParcel(parcel, 0)
        }
    }
}
