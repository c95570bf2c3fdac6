/*
 * Gson-mapped reply to an address list request, carrying the returned addresses with the shared
 * status_info block.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AddressListResponse(
    @field:SerializedName("addresses") val addresses: List<AddressInfo>,
    @field:SerializedName("status_info") val statusInfo: StatusInfo
)
