package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 创建收货地址请求
 */
data class CreateAddressRequest(
  @SerializedName("address_info")
  val addressInfo: IAddressInfo
)
