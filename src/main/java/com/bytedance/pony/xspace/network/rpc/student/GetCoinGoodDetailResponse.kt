/*
 * Carries the coin-good detail reply and flattens it into a Parcel: a balance, a good, a spec
 * template, per-province charges and a status. writeToParcel and CREATOR.createFromParcel must
 * stay mirror images. Each nullable field is preceded by an int flag, 0 for null and 1 for
 * present. Fields go in one fixed order, ending with the non-null statusInfo, so changing the
 * order or a type on only one side shifts every later read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import java.util.LinkedHashMap

data class GetCoinGoodDetailResponse(
  @SerializedName("money")
  val money: Long?,
  @SerializedName("good_info")
  val goodInfo: GoodsInfo?,
  @SerializedName("spec_template")
  val specTemplate: SpecTemplate?,
  @SerializedName("province_charge_map")
  val provinceChargeMap: Map<String, Long>?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo
): Parcelable {
  override fun describeContents() = 0
  
  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A present money of 0 is written as flag 1 then 0L, so it reads back as 0, not null.
    if (money == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeLong(money)
    }
    if (goodInfo == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      goodInfo.writeToParcel(dest, 0)
    }
    if (specTemplate == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      specTemplate.writeToParcel(dest, 0)
    }
    if (provinceChargeMap == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // The entry count precedes the key/long pairs so the reader knows how many to consume; an
      // empty map writes 1 then 0 and reads back empty, not null.
      dest.writeInt(provinceChargeMap.size)
      for ((key, value) in provinceChargeMap) {
        dest.writeString(key)
        dest.writeLong(value)
      }
    }
    statusInfo.writeToParcel(dest, 0)
  }
  
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GetCoinGoodDetailResponse> {
      override fun createFromParcel(parcel: Parcel): GetCoinGoodDetailResponse {
        val money = if (parcel.readInt() != 0) {
          parcel.readLong()
        } else {
          null
        }
        val goodInfo = if (parcel.readInt() != 0) {
          GoodsInfo.CREATOR.createFromParcel(parcel)
        } else {
          null
        }
        val specTemplate = if (parcel.readInt() != 0) {
          SpecTemplate.CREATOR.createFromParcel(parcel)
        } else {
          null
        }
        val provinceChargeMap = if (parcel.readInt() != 0) {
          val size = parcel.readInt()
          val map = LinkedHashMap<String, Long>(size)
          for (i in 0 until size) {
            // Keys come from a map whose key type is non-null String, so the !! fails only if the
            // parcel is out of step.
            map[parcel.readString()!!] = parcel.readLong()
          }
          map
        } else {
          null
        }
        val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
        return GetCoinGoodDetailResponse(
          money = money,
          goodInfo = goodInfo,
          specTemplate = specTemplate,
          provinceChargeMap = provinceChargeMap,
          statusInfo = statusInfo,
        )
      }
      
      override fun newArray(size: Int): Array<GetCoinGoodDetailResponse?> = arrayOfNulls(size)
    }
  }
}
