/*
 * Carries the order_id of an order to cancel, mapped by Gson, and writes it to an Android Parcel
 * as a single string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderCancelRequest(
  @SerializedName("order_id")
  val orderId: String
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(orderId)
  }

  companion object CREATOR : Parcelable.Creator<OrderCancelRequest> {
    override fun createFromParcel(source: Parcel): OrderCancelRequest {
      // readString may return null, and the !! turns that into a thrown NullPointerException
      // instead of a request without an id.
      return OrderCancelRequest(source.readString()!!)
    }
    override fun newArray(size: Int): Array<OrderCancelRequest?> {
      return arrayOfNulls(size)
    }
  }
}
