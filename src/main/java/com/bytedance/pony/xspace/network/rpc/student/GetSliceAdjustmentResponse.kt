/*
 * Holds an optional list of window tips plus a required status, and flattens both into a Parcel
 * and back. The tip list is written as a presence flag, a count, then each WindowTip through its
 * own writeToParcel. StatusInfo follows the list, so createFromParcel must consume every tip
 * before it hands the parcel to StatusInfo.CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetSliceAdjustmentResponse(
    @SerializedName("window_tips") val windowTips: List<WindowTip>?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (windowTips != null) {
      dest.writeInt(1)
      // The count tells the reader when to stop. An empty list writes flag 1 and size 0 and reads
      // back as an empty list, not null.
      dest.writeInt( windowTips.size)
      for (item in windowTips) {
        item.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
    statusInfo.writeToParcel(dest, 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GetSliceAdjustmentResponse> = object :
        Parcelable.Creator<GetSliceAdjustmentResponse> {
      override fun createFromParcel(source: Parcel): GetSliceAdjustmentResponse {
        val __windowTips_is_not_null = source.readInt()
        val __windowTips : ArrayList<WindowTip>? = if (__windowTips_is_not_null != 0) {
          val size = source.readInt()
          val list = ArrayList<WindowTip>(size)
          // Loops until exactly size tips are read; size 3 calls WindowTip.CREATOR three times,
          // and each call advances the parcel past one tip.
          while (list.size < size) {
            list.add(WindowTip.CREATOR.createFromParcel(source))
          }
          list
        } else {
          null
        }
        val __statusInfo = StatusInfo.CREATOR.createFromParcel(source)
        val __result = GetSliceAdjustmentResponse(__windowTips, __statusInfo)
        return __result
      }

      override fun newArray(size: Int): Array<GetSliceAdjustmentResponse?> {
        return arrayOfNulls(size)
      }
    }
  }
}
