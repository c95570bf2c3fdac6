/*
 * Lets a feedback panel, made of a satisfaction kind plus text for each difficulty type, cross
 * Android Parcels by hand. writeToParcel writes the kind's enum name, the entry count, then each
 * key name and value, and the private constructor reads them back in exactly that order, so both
 * must change together.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

data class QFeedbackPanel(
    @SerializedName("feedback_panel_type") val feedbackPanelInfo: SatisfactionKind,
    @SerializedName("content") val content: Map<QuestionDifficultyFeedbackType, String>
): Parcelable {

    private constructor(parcel: Parcel) : this(
        feedbackPanelInfo = SatisfactionKind.valueOf(parcel.readString()!!),
        content = parcel.readInt().let { size ->
            LinkedHashMap<QuestionDifficultyFeedbackType, String>(size).apply {
                repeat(size) {
                    // valueOf throws on a name with no matching constant, and !! throws if a null
                    // string was read; the LinkedHashMap keeps the written entry order.
                    this[QuestionDifficultyFeedbackType.valueOf(parcel.readString()!!)] =
                        parcel.readString()!!
                }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feedbackPanelInfo.name)
        parcel.writeInt(content.size)
        content.forEach {
            parcel.writeString(it.key.name)
            parcel.writeString(it.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QFeedbackPanel> {
        override fun createFromParcel(parcel: Parcel): QFeedbackPanel {
            return QFeedbackPanel(parcel)
        }

        override fun newArray(size: Int): Array<QFeedbackPanel?> {
            return arrayOfNulls(size)
        }
    }
}
