/*
 * Holds the reply to the slice choice request, an optional message and a required StatusInfo, both
 * mapped by Gson and carried as a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ChooseSliceAdjustmentResponse(
  @SerializedName("msg")
  val msg: String?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * The message uses writeString, which encodes null itself, so it needs no flag; statusInfo is
   * written inline and must be read by StatusInfo.CREATOR right after the string.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(msg)
    statusInfo.writeToParcel(parcel, 0)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<ChooseSliceAdjustmentResponse> {
      override fun createFromParcel(parcel: Parcel): ChooseSliceAdjustmentResponse {
        return ChooseSliceAdjustmentResponse(
          parcel.readString(),
          StatusInfo.CREATOR.createFromParcel(parcel)
        )
      }
      override fun newArray(size: Int): Array<ChooseSliceAdjustmentResponse?> {
        return arrayOfNulls(size)
      }
    }
  }
}
