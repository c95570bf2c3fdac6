/*
 * Holds a page of coin goods, optional pagination and a required status, and parcels them in that
 * order. The nullable parts get a leading 0/1 flag. The list also gets its element count so the
 * reader can tell where the GoodsInfo records end. CREATOR reads them back in exactly the same
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Pagination
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class GetCoinGoodListResponse(
  @SerializedName("good_list")
  val goodList: List<GoodsInfo>?,
  @SerializedName("pagination")
  val pagination: Pagination?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo
): Parcelable {
  override fun describeContents() = 0
  
  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (goodList == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      // Example: a two-item list writes 1, 2, then each GoodsInfo in turn; an empty list writes 1,
      // 0 and reads back empty rather than null.
      dest.writeInt(goodList.size)
      for (entry in goodList) {
        entry.writeToParcel(dest, 0)
      }
    }
    if (pagination == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      pagination.writeToParcel(dest, 0)
    }
    statusInfo.writeToParcel(dest, 0)
  }
  
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GetCoinGoodListResponse> {
      override fun createFromParcel(parcel: Parcel): GetCoinGoodListResponse {
        val goodList = if (parcel.readInt() != 0) {
          val size = parcel.readInt()
          // The written count sizes the ArrayList and drives the loop, so pagination and status
          // are read correctly only if each GoodsInfo reads back what it wrote.
          val list = ArrayList<GoodsInfo>(size)
          for (i in 0 until size) {
            list.add(GoodsInfo.CREATOR.createFromParcel(parcel))
          }
          list
        } else {
          null
        }
        val pagination = if (parcel.readInt() != 0) {
          Pagination.CREATOR.createFromParcel(parcel)
        } else {
          null
        }
        // statusInfo carries no presence flag, so it is read directly and unconditionally after
        // the optional parts.
        val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
        return GetCoinGoodListResponse(
          goodList = goodList,
          pagination = pagination,
          statusInfo = statusInfo,
        )
      }
      
      override fun newArray(size: Int): Array<GetCoinGoodListResponse?> = arrayOfNulls(size)
    }
  }
}
