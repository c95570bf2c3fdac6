/*
 * Requests a page of QA tasks; both fields default to null when not given.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class QaTaskListRequest(@SerializedName("offset") val offset: Int? = null,
                             @SerializedName("limit") val limit: Int? = null)
