/*
 * Gson reads the JSON value "0" as Page and "1" as Lesson, and value holds the same number.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class DiagnosisSkipEnterFrom(
  override val value: Int,
) : IntEnum {

  @SerializedName("0")
  Page(0),

  @SerializedName("1")
  Lesson(1),
  ;

}
