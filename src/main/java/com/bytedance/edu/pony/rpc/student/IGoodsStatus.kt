/*
 * Lists goods states; each constant keeps its number as value and as its Gson name, so JSON "10"
 * reads as OnShelf.
 */
package com.bytedance.edu.pony.rpc.student

import androidx.annotation.Keep
import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

// 商品状态 0 未知 1 待上架 5 已下架 10 已上架 15 已删除 20 废弃
@Keep
@Suppress("UNUSED")
enum class IGoodsStatus(override val value: Int) : IntEnum {
  /**
   * Numbers have gaps, so value differs from ordinal, e.g. OffShelf is 5 with ordinal 2.
   */
  @SerializedName("0")
  Unknown(0),
  @SerializedName("1")
  WaitingOnShelf(1),
  @SerializedName("5")
  OffShelf(5),
  @SerializedName("10")
  OnShelf(10),
  @SerializedName("15")
  Delete(15),
  @SerializedName("20")
  Dustbin(20)
}
