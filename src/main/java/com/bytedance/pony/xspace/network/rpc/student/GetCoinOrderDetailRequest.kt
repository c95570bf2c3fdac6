/*
 * Wraps the order id for a coin-order detail request. The parcel holds just that one long, with no
 * null flag because the id is non-nullable, so an id of 0 round-trips as 0.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCoinOrderDetailRequest(
  @SerializedName("order_id")
  val orderId: Long
): Parcelable {
  override fun describeContents() = 0
  
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(orderId)
  }
  
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GetCoinOrderDetailRequest> {
      override fun createFromParcel(parcel: Parcel): GetCoinOrderDetailRequest =
          GetCoinOrderDetailRequest(
            orderId = parcel.readLong(),
          )
      
      override fun newArray(size: Int): Array<GetCoinOrderDetailRequest?> = arrayOfNulls(size)
    }
  }
}
