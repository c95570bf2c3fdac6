/*
 * Carries one study event (common info, event name, stay duration and three optional extras) as a
 * Gson model and as a Parcelable. writeToParcel writes the fields in a fixed order, and the
 * private Parcel constructor reads them back in that same order. Any field that is added or
 * reordered has to change in both places. Nested types write themselves through their own
 * writeToParcel and are rebuilt through their CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StudyUploadData(
    @SerializedName("common")
    val common: StudyUploadEventCommon,
    @SerializedName("event_name")
    val eventName: String,
    @SerializedName("stay_duration")
    val stayDuration: Long,
    @SerializedName("video_extra")
    val videoExtra: StudyUploadEventVideo?,
    @SerializedName("qa_extra")
    val qaExtra: StudyUploadEventQA?,
    @SerializedName("drag")
    val drag: StudyUploadDrag?
) : Parcelable {

    /**
     * Before each optional extra it reads an int flag: a nonzero flag means the extra's data
     * follows, and zero gives null without reading anything more. readString()!! throws if a null
     * string was written.
     */
    private constructor(parcel: Parcel) : this(
        StudyUploadEventCommon.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readLong(),
        if (parcel.readInt() != 0) {
            StudyUploadEventVideo.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            StudyUploadEventQA.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            StudyUploadDrag.CREATOR.createFromParcel(parcel)
        } else {
            null
        }
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = parcel.run {
        // Nested objects get flags 0 no matter what flags this call received.
        common.writeToParcel(parcel, 0)
        writeString(eventName)
        writeLong(stayDuration)
        // Each nullable field is preceded by a presence flag (1 = present, 0 = null)
        if (videoExtra != null) {
            writeInt(1)
            videoExtra.writeToParcel(parcel, 0)
        } else {
            writeInt(0)
        }
        if (qaExtra != null) {
            writeInt(1)
            qaExtra.writeToParcel(parcel, 0)
        } else {
            writeInt(0)
        }
        if (drag != null) {
            writeInt(1)
            drag.writeToParcel(parcel, 0)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Android rebuilds instances through the static CREATOR field, which this named companion
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<StudyUploadData> {
        override fun createFromParcel(parcel: Parcel): StudyUploadData =
            StudyUploadData(parcel)

        override fun newArray(size: Int): Array<StudyUploadData?> = arrayOfNulls(size)
    }
}
