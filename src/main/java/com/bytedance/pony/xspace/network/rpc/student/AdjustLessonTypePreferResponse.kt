/*
 * Holds the server's reply to a lesson-type preference change. Gson fills it from snake_case JSON
 * keys, and Parcelable lets it pass between Android components. writeToParcel and the Parcel
 * constructor must stay mirror images: the two lesson lists go out as a presence flag, a count and
 * each SLesson's own parcel form. Adding, removing or reordering a field therefore means editing
 * both places.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AdjustLessonTypePreferResponse(@SerializedName("record_id") val recordId: Long?,
                                          @SerializedName("past_lessons") val pastLessons: List<SLesson>?,
                                          @SerializedName("current_lessons") val currentLessons: List<SLesson>?,
                                          @SerializedName("pop_window_text") val popWindowText: String?,
                                          @SerializedName("pop_window_button_text") val popWindowButtonText: String?,
                                          @SerializedName("status_info") val statusInfo: StatusInfo) :
        Parcelable {
    // Nullable values are preceded by an int presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) List(parcel.readInt()) { SLesson.CREATOR.createFromParcel(parcel) } else null,
            if (parcel.readInt() != 0) List(parcel.readInt()) { SLesson.CREATOR.createFromParcel(parcel) } else null,
            parcel.readString(),
            parcel.readString(),
            StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (recordId != null) {
            parcel.writeInt(1)
            parcel.writeLong(recordId)
        } else {
            parcel.writeInt(0)
        }
        // An empty list still writes flag 1 and count 0, so it comes back as an empty list rather
        // than null.
        if (pastLessons != null) {
            parcel.writeInt(1)
            parcel.writeInt(pastLessons.size)
            for (lesson in pastLessons) {
                lesson.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (currentLessons != null) {
            parcel.writeInt(1)
            parcel.writeInt(currentLessons.size)
            for (lesson in currentLessons) {
                lesson.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // Parcel.writeString records null on its own, so these strings need no presence flag.
        parcel.writeString(popWindowText)
        parcel.writeString(popWindowButtonText)
        // statusInfo is declared non-null and is written without a flag, and the reader calls
        // StatusInfo.CREATOR unconditionally to match.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdjustLessonTypePreferResponse> {
        override fun createFromParcel(parcel: Parcel): AdjustLessonTypePreferResponse {
            return AdjustLessonTypePreferResponse(parcel)
        }

        override fun newArray(size: Int): Array<AdjustLessonTypePreferResponse?> {
            return arrayOfNulls(size)
        }
    }
}
