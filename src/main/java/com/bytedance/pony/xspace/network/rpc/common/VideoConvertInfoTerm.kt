/*
 * Holds three optional lists of ints and two optional I32Range values, with Gson field names and a
 * Parcelable form. Each field is written in turn as a 1/0 presence int. Lists then add their
 * length and their elements. Ranges delegate to I32Range's own parcel format. createFromParcel
 * reads the same markers in the same order and rebuilds mutable lists, so the write and read
 * orders must always match.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoConvertInfoTerm(
    @SerializedName("Resolution")
    val resolution: kotlin.collections.List<kotlin.Int>?,
    @SerializedName("Scale")
    val scale: kotlin.collections.List<kotlin.Int>?,
    @SerializedName("Duration")
    val duration: com.bytedance.pony.xspace.network.rpc.common.I32Range?,
    @SerializedName("Size")
    val size: com.bytedance.pony.xspace.network.rpc.common.I32Range?,
    @SerializedName("Format")
    val format: kotlin.collections.List<kotlin.Int>?
) : Parcelable {

  override fun describeContents(): Int = 0
  /**
   * Example: resolution=[720, 1080] and scale=null write 1, 2, 720, 1080, 0. An empty list writes
   * 1, 0, which keeps it distinct from null.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    val __resolution = resolution
    if (__resolution != null) {
      dest.writeInt(1)
      dest.writeInt(__resolution.size)
      for (i in __resolution) {
        dest.writeInt(i)
      }
    } else {
      dest.writeInt(0)
    }
    val __scale = scale
    if (__scale != null) {
      dest.writeInt(1)
      dest.writeInt(__scale.size)
      for (i in __scale) {
        dest.writeInt(i)
      }
    } else {
      dest.writeInt(0)
    }
    val __duration = duration
    if (__duration != null) {
      dest.writeInt(1)
      // The range writes its own contents after the marker, so I32Range.CREATOR must consume
      // exactly those ints for the format list that follows to read correctly.
      __duration.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
    val __size = size
    if (__size != null) {
      dest.writeInt(1)
      __size.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
    val __format = format
    if (__format != null) {
      dest.writeInt(1)
      dest.writeInt(__format.size)
      for (i in __format) {
        dest.writeInt(i)
      }
    } else {
      dest.writeInt(0)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VideoConvertInfoTerm> = object :
        Parcelable.Creator<VideoConvertInfoTerm> {
      override fun createFromParcel(source: Parcel): VideoConvertInfoTerm {
        val resolution: kotlin.collections.MutableList<kotlin.Int>? = if (source.readInt() != 0) {
          // This local size is the element count for this block only, and is unrelated to the size
          // field decoded further down.
          val size = source.readInt()
          val retVal = mutableListOf<kotlin.Int>()
          for (i in 0 until size) {
            retVal.add(source.readInt())
          }
          retVal
        } else {
          null
        }
        val scale: kotlin.collections.MutableList<kotlin.Int>? = if (source.readInt() != 0) {
          val size = source.readInt()
          val retVal = mutableListOf<kotlin.Int>()
          for (i in 0 until size) {
            retVal.add(source.readInt())
          }
          retVal
        } else {
          null
        }
        // duration and size share one encoding, so they are told apart only by where they sit in
        // the sequence.
        val duration = if (source.readInt() != 0) {
          com.bytedance.pony.xspace.network.rpc.common.I32Range.CREATOR.createFromParcel(source)
        } else {
          null
        }
        val size = if (source.readInt() != 0) {
          com.bytedance.pony.xspace.network.rpc.common.I32Range.CREATOR.createFromParcel(source)
        } else {
          null
        }
        // format is read last because it was written last.
        val format: kotlin.collections.MutableList<kotlin.Int>? = if (source.readInt() != 0) {
          val size = source.readInt()
          val retVal = mutableListOf<kotlin.Int>()
          for (i in 0 until size) {
            retVal.add(source.readInt())
          }
          retVal
        } else {
          null
        }
        return VideoConvertInfoTerm(resolution,
            scale,
            duration,
            size,
            format)
      }

      // Creates an empty array of the requested length, with every slot null.
      override fun newArray(size: Int): Array<VideoConvertInfoTerm?> = arrayOfNulls(size)
    }
  }
}
