/*
 * Describes a checkout request: the SKUs to buy plus an optional coupon id, default-coupon flag
 * and suit, with Gson JSON names. writeToParcel and createFromParcel walk the fields in the same
 * order, and each nullable field is preceded by an int flag, 1 present or 0 absent.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderCheckoutRequest(
  @SerializedName("skus")
    val skus: List<OrderSku>,
  @SerializedName("coupon_user_id")
    val couponUserId: Long? = null,
  @SerializedName("need_default_coupon")
    val needDefaultCoupon: Boolean? = null,
  @SerializedName("suit")
    val suit: OrderSuit? = null
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The count comes first so createFromParcel knows how many OrderSku entries to read; e.g. two
    // SKUs, no coupon id, needDefaultCoupon true and no suit write 2, the two SKUs, 0, 1, 1, 0.
    dest.writeInt(skus.size)
    skus.forEach { item ->
      item.writeToParcel(dest, 0)
    }
    if (couponUserId != null) {
      dest.writeInt(1)
      dest.writeLong(couponUserId)
    } else {
      dest.writeInt(0)
    }
    if (needDefaultCoupon != null) {
      dest.writeInt(1)
      // The Boolean travels as an int, 1 for true and 0 for false, and any nonzero value reads
      // back as true.
      dest.writeInt(if (needDefaultCoupon) 1 else 0)
    } else {
      dest.writeInt(0)
    }
    if (suit != null) {
      dest.writeInt(1)
      suit.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
  }

  companion object CREATOR : Parcelable.Creator<OrderCheckoutRequest> {
    override fun createFromParcel(source: Parcel): OrderCheckoutRequest {
      val skusSize = source.readInt()
      val skusTemp = ArrayList<OrderSku>(skusSize)
      for (i in 0 until skusSize) {
        skusTemp.add(OrderSku.CREATOR.createFromParcel(source))
      }
      // Any nonzero flag counts as present, and only then is the following long consumed.
      val couponUserIdTemp: Long? = if (source.readInt() != 0) {
        source.readLong()
      } else {
        null
      }
      val needDefaultCouponTemp: Boolean? = if (source.readInt() != 0) {
        source.readInt() != 0
      } else {
        null
      }
      val suitTemp: OrderSuit? = if (source.readInt() != 0) {
        OrderSuit.CREATOR.createFromParcel(source)
      } else {
        null
      }
      return OrderCheckoutRequest(skusTemp, couponUserIdTemp, needDefaultCouponTemp, suitTemp)
    }
    override fun newArray(size: Int): Array<OrderCheckoutRequest?> {
      return arrayOfNulls(size)
    }
  }
}
