/*
 * Holds a checkout quote: priced SKUs, an optional course map keyed by Long, optional coupons,
 * suit and discounts, Int total and pay prices, a Long timestamp and a StatusInfo. writeToParcel
 * and createFromParcel walk the same fixed order, so a misstep on either side shifts every later
 * read. Nullable collections and the suit are preceded by an int flag, and collections also by an
 * element count, while skus and statusInfo carry no flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class OrderCheckoutResponse(
  @SerializedName("skus")
    val skus: List<SkuInfo>,
  @SerializedName("course_map")
    val courseMap: Map<Long, BaseCourse>?,
  @SerializedName("coupons")
    val coupons: List<CouponInfo>?,
  @SerializedName("total_price")
    val totalPrice: Int,
  @SerializedName("pay_price")
    val payPrice: Int,
  @SerializedName("current_timestamp")
    val currentTimestamp: Long,
  @SerializedName("suit")
    val suit: SuitInfo?,
  @SerializedName("discounts")
    val discounts: List<Discount>?,
  @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(skus.size)
    skus.forEach { item ->
      item.writeToParcel(dest, 0)
    }
    if (courseMap != null) {
      dest.writeInt(1)
      dest.writeInt(courseMap.size)
      // Each entry is written as its Long key followed by the BaseCourse, matching the
      // key-then-value read below.
      courseMap.forEach { (key, value) ->
        dest.writeLong(key)
        value.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
    if (coupons != null) {
      dest.writeInt(1)
      dest.writeInt(coupons.size)
      coupons.forEach { item ->
        item.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
    // The three scalars follow the coupon block with no flag, as two ints and then one long.
    dest.writeInt(totalPrice)
    dest.writeInt(payPrice)
    dest.writeLong(currentTimestamp)
    if (suit != null) {
      dest.writeInt(1)
      suit.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
    if (discounts != null) {
      dest.writeInt(1)
      dest.writeInt(discounts.size)
      discounts.forEach { item ->
        item.writeToParcel(dest, 0)
      }
    } else {
      dest.writeInt(0)
    }
    // StatusInfo comes last with no flag, so it is read after everything else.
    statusInfo.writeToParcel(dest, 0)
  }

  companion object CREATOR : Parcelable.Creator<OrderCheckoutResponse> {
    override fun createFromParcel(source: Parcel): OrderCheckoutResponse {
      val skusSize = source.readInt()
      val skusTemp = ArrayList<SkuInfo>(skusSize)
      for (i in 0 until skusSize) {
        skusTemp.add(SkuInfo.CREATOR.createFromParcel(source))
      }
      // A flag of 0 yields null rather than an empty map, which keeps null and empty apart; e.g.
      // an empty map was written as 1, 0 and comes back empty.
      val courseMapTemp: Map<Long, BaseCourse>? = if (source.readInt() != 0) {
        val size: Int = source.readInt()
        // mutableMapOf gives a LinkedHashMap, so entries keep the order in which they were
        // parceled.
        val result = mutableMapOf<Long, BaseCourse>()
        for (i in 0 until size) {
          result[source.readLong()] = BaseCourse.CREATOR.createFromParcel(source)
        }
        result
      } else {
        null
      }
      val couponsTemp: List<CouponInfo>? = if (source.readInt() != 0) {
        val size: Int = source.readInt()
        // The count sizes the ArrayList up front, and the loop reads exactly that many CouponInfo
        // entries.
        val result = ArrayList<CouponInfo>(size)
        for (i in 0 until size) {
          result.add(CouponInfo.CREATOR.createFromParcel(source))
        }
        result
      } else {
        null
      }
      val totalPriceTemp: Int = source.readInt()
      val payPriceTemp: Int = source.readInt()
      val currentTimestampTemp: Long = source.readLong()
      val suitTemp: SuitInfo? = if (source.readInt() != 0) {
        SuitInfo.CREATOR.createFromParcel(source)
      } else {
        null
      }
      val discountsTemp: List<Discount>? = if (source.readInt() != 0) {
        val size: Int = source.readInt()
        val result = ArrayList<Discount>(size)
        for (i in 0 until size) {
          result.add(Discount.CREATOR.createFromParcel(source))
        }
        result
      } else {
        null
      }
      val statusInfoTemp: StatusInfo = StatusInfo.CREATOR.createFromParcel(source)
      return OrderCheckoutResponse(skusTemp, courseMapTemp, couponsTemp, totalPriceTemp,
      payPriceTemp, currentTimestampTemp, suitTemp, discountsTemp, statusInfoTemp)
    }
    override fun newArray(size: Int): Array<OrderCheckoutResponse?> {
      return arrayOfNulls(size)
    }
  }
}
