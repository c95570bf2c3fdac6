/*
 * Wraps the body's status_info object for Gson; ResponseInterceptor reads the status code and
 * message from it.
 */
package com.bytedance.pony.xspace.network

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class NewStatusInfo(@SerializedName("status_info") val statusInfo: StatusInfo = StatusInfo())
