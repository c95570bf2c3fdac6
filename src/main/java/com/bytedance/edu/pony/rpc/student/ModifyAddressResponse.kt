/*
 * Response body whose only content is the status_info block from an address change.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ModifyAddressResponse(@SerializedName("status_info") val statusInfo: StatusInfo)
