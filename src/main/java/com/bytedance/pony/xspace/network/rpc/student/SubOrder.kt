/*
 * Order line item that Gson builds from JSON using the SerializedName keys, with status mapped
 * through EnumIntSerializer, and that can also travel in an Android Parcel. writeToParcel and the
 * Parcel constructor must use the same field order, because a Parcel stores values by position and
 * not by name. The nullable status is sent as a presence int, followed by the enum name only when
 * it is set. The nested SkuWithSpec goes last, written by its own writeToParcel and read back by
 * its CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SubOrder(
    @field:SerializedName("sub_order_id")
    val subOrderId: Long,
    @field:SerializedName("app_id")
    val appId: Int,
    @field:SerializedName("order_id")
    val orderId: Long,
    @field:SerializedName("spu_id")
    val spuId: Long,
    @field:SerializedName("spu_name")
    val spuName: String,
    @field:SerializedName("sku_id")
    val skuId: Long,
    @field:SerializedName("sku_name")
    val skuName: String,
    @field:SerializedName("origin_price")
    val originPrice: Int,
    @field:SerializedName("current_price")
    val currentPrice: Int,
    @field:SerializedName("num")
    val num: Int,
    @JsonAdapter(value = EnumIntSerializer::class)
    @field:SerializedName("status")
    val status: IOrderStatus?,
    @field:SerializedName("create_time")
    val createTime: Int,
    @field:SerializedName("sku_with_spec")
    val skuWithSpec: SkuWithSpec
) : Parcelable {
  /**
   * Reads the fields in the order writeToParcel writes them. A status flag of 0 gives null, and
   * any other value means the next string is passed to IOrderStatus.valueOf, which throws if no
   * constant has that name. Each readString()!! throws if the parcel holds a null string there.
   */
  constructor(source: Parcel) : this(
      source.readLong(),
      source.readInt(),
      source.readLong(),
      source.readLong(),
      source.readString()!!,
      source.readLong(),
      source.readString()!!,
      source.readInt(),
      source.readInt(),
      source.readInt(),
      source.readInt().let { if (it != 0) IOrderStatus.valueOf(source.readString()!!) else null },
      source.readInt(),
      SkuWithSpec.CREATOR.createFromParcel(source)
  )

  override fun describeContents() = 0

  /**
   * Example: status null writes 0 and no string, so the reader reads one int; status set writes 1
   * and then its name, so the reader reads one int and one string.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
    writeLong(subOrderId)
    writeInt(appId)
    writeLong(orderId)
    writeLong(spuId)
    writeString(spuName)
    writeLong(skuId)
    writeString(skuName)
    writeInt(originPrice)
    writeInt(currentPrice)
    writeInt(num)
    writeInt(if (status != null) 1 else 0)
    status?.let { writeString(it.name) }
    writeInt(createTime)
    // The nested object is written inline with flags 0 and must stay last, because the constructor
    // reads it last.
    skuWithSpec.writeToParcel(dest, 0)
  }

  companion object {
    /**
     * JvmField makes CREATOR a static field, which the Android Parcelable mechanism needs in order
     * to rebuild the object.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<SubOrder> = object : Parcelable.Creator<SubOrder> {
      override fun createFromParcel(source: Parcel): SubOrder = SubOrder(source)
      override fun newArray(size: Int): Array<SubOrder?> = arrayOfNulls(size)
    }
  }
}
