/*
 * PopAlert holds a title, a subtitle, confirm text and schema, a page name and a list of
 * FeedbackProgress entries, parsed by Gson from snake_case keys and passed through an Android
 * Parcel. All fields are non-null, so no presence flags are written, only five strings in
 * declaration order followed by the list count and its elements.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PopAlert(
    @SerializedName("title")
    val title: String,
    @SerializedName("sub_title")
    val subTitle: String,
    @SerializedName("confirm_txt")
    val confirmTxt: String,
    @SerializedName("confirm_schema")
    val confirmSchema: String,
    @SerializedName("page_name")
    val pageName: String,
    @SerializedName("feedback_progress_list")
    val feedbackProgressList: List<FeedbackProgress>,
) : Parcelable {
    /**
     * Each string read uses !!, so a null at any of the five positions throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            ArrayList<FeedbackProgress>(size).apply {
                // A count of 0 gives an empty list, and because no null flag exists the count is
                // always read.
                repeat(size) {
                    // Elements are packed back to back, so FeedbackProgress's creator must consume
                    // exactly what its writeToParcel wrote.
                    add(FeedbackProgress.CREATOR.createFromParcel(parcel))
                }
            }
        },
    )

    /**
     * Write order must match the constructor: the five strings, then the count, then each element.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(confirmTxt)
        parcel.writeString(confirmSchema)
        parcel.writeString(pageName)
        parcel.writeInt(feedbackProgressList.size)
        feedbackProgressList.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PopAlert> {
        override fun createFromParcel(parcel: Parcel): PopAlert {
            return PopAlert(parcel)
        }

        override fun newArray(size: Int): Array<PopAlert?> {
            return arrayOfNulls(size)
        }
    }
}
