/*
 * Describes a full study event: user id, server time, device, common info, event name, stay
 * duration and all three extras, with Gson names and Parcelable support. Unlike StudyUploadData,
 * every extra here is non-null and written with no presence flag, so the parcel is just the fields
 * back to back in declaration order. Reading mirrors writing field for field, so the two must stay
 * in step.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StudyUploadEvent(
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("server_time_ms")
    val serverTimeMs: Long,
    @SerializedName("device")
    val device: StudyUploadEventDevice,
    @SerializedName("common")
    val common: StudyUploadEventCommon,
    @SerializedName("event_name")
    val eventName: String,
    @SerializedName("stay_duration")
    val stayDuration: Long,
    @SerializedName("video_extra")
    val videoExtra: StudyUploadEventVideo,
    @SerializedName("qa_extra")
    val qaExtra: StudyUploadEventQA,
    @SerializedName("drag")
    val drag: StudyUploadDrag
) : Parcelable {

    /**
     * Reads two longs, then device, common, a string, a long, then video, QA and drag, matching
     * writeToParcel one for one; a single mismatch would shift every later read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        StudyUploadEventDevice.CREATOR.createFromParcel(parcel),
        StudyUploadEventCommon.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readLong(),
        StudyUploadEventVideo.CREATOR.createFromParcel(parcel),
        StudyUploadEventQA.CREATOR.createFromParcel(parcel),
        StudyUploadDrag.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) = parcel.run {
        writeLong(userId)
        writeLong(serverTimeMs)
        device.writeToParcel(parcel, 0)
        common.writeToParcel(parcel, 0)
        writeString(eventName)
        writeLong(stayDuration)
        videoExtra.writeToParcel(parcel, 0)
        qaExtra.writeToParcel(parcel, 0)
        drag.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StudyUploadEvent> {
        override fun createFromParcel(parcel: Parcel): StudyUploadEvent =
            StudyUploadEvent(parcel)

        override fun newArray(size: Int): Array<StudyUploadEvent?> = arrayOfNulls(size)
    }
}
