/*
 * Carries the optional offset and limit for a coin-good list request and round-trips them through
 * a Parcel, each as a presence flag followed by the int when set.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCoinGoodListRequest(
  @SerializedName("offset")
  val offset: Int? = null,
  @SerializedName("limit")
  val limit: Int? = null,
): Parcelable {
  override fun describeContents() = 0
  
  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (offset == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(offset)
    }
    if (limit == null) {
      dest.writeInt(0)
    } else {
      dest.writeInt(1)
      dest.writeInt(limit)
    }
  }
  
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<GetCoinGoodListRequest> {
      // For each field the flag is read first and the value only when the flag is non-zero; the
      // arguments evaluate top to bottom, so offset is read before limit, matching the write.
      override fun createFromParcel(parcel: Parcel): GetCoinGoodListRequest =
          GetCoinGoodListRequest(
            offset = if (parcel.readInt() != 0) { parcel.readInt() } else { null },
            limit = if (parcel.readInt() != 0) { parcel.readInt() } else { null },
          )
      
      override fun newArray(size: Int): Array<GetCoinGoodListRequest?> = arrayOfNulls(size)
    }
  }
}
