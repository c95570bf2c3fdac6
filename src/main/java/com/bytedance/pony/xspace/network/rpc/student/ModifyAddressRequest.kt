/*
 * Request body naming an address by address_id; address_info is optional and defaults to null.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.google.gson.annotations.SerializedName

data class ModifyAddressRequest(@SerializedName("address_id") val addressId: Long,
                                @SerializedName("address_info") val addressInfo: com.bytedance.pony.xspace.network.rpc.student.IAddressInfo? = null)
