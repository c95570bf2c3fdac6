/*
 * Carries the reply to creating a delivery address: the new address id and a status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * addressId is nullable while statusInfo is not, so a reply may carry a status without an id.
 */
data class CreateAddressResponse(
  @SerializedName("address_id")
  val addressId: Long?,

  @SerializedName("status_info")
  val statusInfo: StatusInfo
)
