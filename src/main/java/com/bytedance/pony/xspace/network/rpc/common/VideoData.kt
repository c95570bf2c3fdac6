/*
 * Carries a video reference tied to a lesson material: two string ids, a long id and a start and
 * end time as doubles. It has Gson field names and a Parcelable form. Every field is non-null and
 * written without presence markers, in the same order the reader uses.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoData(
    @SerializedName("id")
    val id: kotlin.String,
    @SerializedName("lesson_material_id")
    val lessonMaterialId: kotlin.Long,
    @SerializedName("video_id")
    val videoId: kotlin.String,
    @SerializedName("start_time")
    val startTime: kotlin.Double,
    @SerializedName("end_time")
    val endTime: kotlin.Double
) : Parcelable {

  override fun describeContents(): Int = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeLong(lessonMaterialId)
    dest.writeString(videoId)
    // The times are written as full doubles, so fractional values survive the round trip.
    dest.writeDouble(startTime)
    dest.writeDouble(endTime)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VideoData> = object : Parcelable.Creator<VideoData> {
      override fun createFromParcel(source: Parcel): VideoData {
        // Both strings are always written from non-null values, so the !! only throws if the
        // parcel was not produced by writeToParcel above.
        val id = source.readString()!!
        val lessonMaterialId = source.readLong()
        val videoId = source.readString()!!
        val startTime = source.readDouble()
        val endTime = source.readDouble()
        return VideoData(id, lessonMaterialId, videoId, startTime, endTime)
      }

      override fun newArray(size: Int): Array<VideoData?> = arrayOfNulls(size)
    }
  }
}
