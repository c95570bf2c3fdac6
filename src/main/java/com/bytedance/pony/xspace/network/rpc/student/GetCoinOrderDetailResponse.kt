/*
 * Holds a coin order, a map from long keys to lists of express records, and a status, and parcels
 * them in that order. The map is written as a flag and an entry count, then each entry's key, list
 * length and items. This lets the reader rebuild the nested lists by counting. CREATOR must read
 * the same items in the same order and with the same types.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.LinkedHashMap

data class GetCoinOrderDetailResponse(
  @SerializedName("order_info")
  val orderInfo: Order?,
  @SerializedName("express_list_map")
  val expressListMap: Map<Long, List<ExpressInfo>>?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo
): Parcelable {
  override fun describeContents() = 0
  
  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (orderInfo == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      orderInfo.writeToParcel(dest, 0)
    }
    if (expressListMap == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // Example: {7 → [a, b]} writes 1, 1, 7L, 2, then a and b; an entry whose list is empty
      // writes its key followed by 0.
      dest.writeInt(expressListMap.size)
      for ((key, value) in expressListMap) {
        dest.writeLong(key)
        dest.writeInt(value.size)
        for (value0 in value) {
          value0.writeToParcel(dest, 0)
        }
      }
    }
    statusInfo.writeToParcel(dest, 0)
  }
  
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GetCoinOrderDetailResponse> {
      override fun createFromParcel(parcel: Parcel): GetCoinOrderDetailResponse {
        val orderInfo = if (parcel.readInt() != 0) {
          Order.CREATOR.createFromParcel(parcel)
        } else {
          null
        }
        val expressListMap = if (parcel.readInt() != 0) {
          val size = parcel.readInt()
          // LinkedHashMap keeps entries in the order they appear in the parcel, which is the order
          // the writer iterated them.
          val map = LinkedHashMap<Long, List<ExpressInfo>>(size)
          for (i in 0 until size) {
            val key = parcel.readLong()
            val valueSize = parcel.readInt()
            val list = ArrayList<ExpressInfo>(valueSize)
            for (valueIndex in 0 until valueSize) {
              list.add(ExpressInfo.CREATOR.createFromParcel(parcel))
            }
            map[key] = list
          }
          map
        } else {
          null
        }
        // statusInfo has no presence flag, so it is read last and unconditionally, matching the
        // write.
        val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
        return GetCoinOrderDetailResponse(
          orderInfo = orderInfo,
          expressListMap = expressListMap,
          statusInfo = statusInfo,
        )
      }
      
      override fun newArray(size: Int): Array<GetCoinOrderDetailResponse?> = arrayOfNulls(size)
    }
  }
}
