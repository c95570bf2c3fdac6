/*
 * Carries the reply that finishes one slice and enters the next, and copies it through an Android
 * Parcel. Gson fills the fields from the JSON keys named in @SerializedName. writeToParcel
 * flattens the fields in declaration order, and Creator reads the same sequence back. Each
 * nullable field is preceded by an int presence flag. statusInfo is written last with no flag, so
 * the writer and reader must always change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class FinishSliceAndEnterNextSliceResponse(
  @SerializedName("next_slice_id") val nextSliceId: Long?,
  @SerializedName("node_scene_list") val nodeSceneList: List<NodeScene>?,
  @SerializedName("window_tips") val windowTips: List<WindowTip>?,
  @SerializedName("extra") val extra: Map<String, String>?,
  @SerializedName("status_info") val statusInfo: StatusInfo,
) : Parcelable {
  override fun describeContents() = 0
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A null id writes only the flag 0, while an id of 42 writes 1 and then the long 42, so the
    // reader knows whether a long follows.
    fun Long?.writeToParcelInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeLong(this)
      } else {
        dest.writeInt(0)
      }
    }
    nextSliceId.writeToParcelInside(dest)
    // A list is written as a flag, an element count, and then each element through its own
    // writeToParcel. Two scenes give 1, 2, scene, scene, and an empty list gives 1, 0.
    fun List<NodeScene>?.writeNodeScenesInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeInt(size)
        forEach { it.writeToParcel(dest, 0) }
      } else {
        dest.writeInt(0)
      }
    }
    nodeSceneList.writeNodeScenesInside(dest)
    fun List<WindowTip>?.writeWindowTipsInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeInt(size)
        forEach { it.writeToParcel(dest, 0) }
      } else {
        dest.writeInt(0)
      }
    }
    windowTips.writeWindowTipsInside(dest)
    // A map {"a"="b"} is written as 1, 1, "a", "b". The reader puts the pairs into a new mutable
    // map in the order they arrive.
    fun Map<String, String>?.writeMapInside(dest: Parcel) {
      if (this != null) {
        dest.writeInt(1)
        dest.writeInt(size)
        forEach {
          dest.writeString(it.key)
          dest.writeString(it.value)
        }
      } else {
        dest.writeInt(0)
      }
    }
    extra.writeMapInside(dest)
    statusInfo.writeToParcel(dest, 0)
  }

  class Creator : Parcelable.Creator<FinishSliceAndEnterNextSliceResponse> {
    // each nullable value is preceded by a presence flag
    override fun createFromParcel(source: Parcel) = FinishSliceAndEnterNextSliceResponse(
      if (source.readInt() != 0) source.readLong() else null,
      if (source.readInt() != 0) {
        (0 until source.readInt()).map {
          NodeScene.CREATOR.createFromParcel(source)
        }
      } else null,
      if (source.readInt() != 0) {
        (0 until source.readInt()).map {
          WindowTip.CREATOR.createFromParcel(source)
        }
      } else null,
      if (source.readInt() != 0) {
        mutableMapOf<String, String>().also { map ->
          (0 until source.readInt()).forEach { _ ->
            map[source.readString()!!] = source.readString()!!
          }
        }
      } else null,
      StatusInfo.CREATOR.createFromParcel(source)
    )

    override fun newArray(size: Int) = arrayOfNulls<FinishSliceAndEnterNextSliceResponse>(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FinishSliceAndEnterNextSliceResponse> = Creator()
  }
}
