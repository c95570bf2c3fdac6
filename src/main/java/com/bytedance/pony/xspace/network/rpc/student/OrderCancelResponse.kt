/*
 * Wraps the StatusInfo from an order-cancel call, mapped by Gson from status_info, and parcels it
 * by handing all reading and writing to StatusInfo.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderCancelResponse(
  @SerializedName("status_info")
  val statusInfo: StatusInfo
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // No presence marker comes before StatusInfo's fields, so createFromParcel reads them from the
    // current position, and both sides must stay in step.
    statusInfo.writeToParcel(dest, 0)
  }

  companion object CREATOR : Parcelable.Creator<OrderCancelResponse> {
    override fun createFromParcel(source: Parcel): OrderCancelResponse {
      return OrderCancelResponse(StatusInfo.CREATOR.createFromParcel(source))
    }
    override fun newArray(size: Int): Array<OrderCancelResponse?> {
      return arrayOfNulls(size)
    }
  }
}
