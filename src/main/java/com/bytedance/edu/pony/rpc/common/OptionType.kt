package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 选项类型枚举
 * */
enum class OptionType(override val value: Int) : IntEnum {
  /** 自定义 */
  @SerializedName("0")
  Custom(0),

  /** 正确答案 */
  @SerializedName("1")
  Right(1),

  /** 错误答案 */
  @SerializedName("2")
  Wrong(2),

  /** 默认答案 */
  @SerializedName("3")
  Default(3),

  /** 条件 */
  @SerializedName("4")
  Condition(4),
}
