/*
 * Carries five fixed numeric video attributes with Gson field names, and parcels them in a fixed
 * order: int, long, long, int, int. None of the fields is nullable, so there are no presence
 * markers, and the reader must use exactly the same order and widths.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoConvertInfo(
    @SerializedName("Resolution")
    val resolution: kotlin.Int,
    @SerializedName("Duration")
    val duration: kotlin.Long,
    @SerializedName("Size")
    val size: kotlin.Long,
    @SerializedName("Scale")
    val scale: kotlin.Int,
    @SerializedName("Format")
    val format: kotlin.Int
) : Parcelable {

  override fun describeContents(): Int = 0
  /**
   * Swapping an int read for a long read in createFromParcel would shift every later field, so
   * both methods must change together.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(resolution)
    dest.writeLong(duration)
    dest.writeLong(size)
    dest.writeInt(scale)
    dest.writeInt(format)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VideoConvertInfo> = object : Parcelable.Creator<VideoConvertInfo>
    {
      override fun createFromParcel(source: Parcel): VideoConvertInfo {
        val resolution = source.readInt()
        val duration = source.readLong()
        val size = source.readLong()
        val scale = source.readInt()
        val format = source.readInt()
        return VideoConvertInfo(resolution, duration, size, scale, format)
      }

      override fun newArray(size: Int): Array<VideoConvertInfo?> = arrayOfNulls(size)
    }
  }
}
