/*
 * Holds the subject, schema string and button text of a feedback prompt as read by Gson, and
 * flattens them into an Android Parcel. writeToParcel and Creator.createFromParcel must handle the
 * same fields in the same order: a presence flag and enum name for subject, then the two strings.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class FeedbackProgress(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject?,
    @SerializedName("feedback_schema")
    val feedbackSchema: String?,
    @SerializedName("button_text")
    val buttonText: String?
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeedbackProgress> = Creator()
    }

    class Creator : Parcelable.Creator<FeedbackProgress> {
        override fun createFromParcel(parcel: Parcel): FeedbackProgress {
            return FeedbackProgress(
                    if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FeedbackProgress>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int flag lets createFromParcel tell a null subject apart, because no name string
        // follows a 0 and valueOf is only called after a 1.
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(feedbackSchema)
        parcel.writeString(buttonText)
    }
}
