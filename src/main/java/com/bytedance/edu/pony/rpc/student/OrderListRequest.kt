/*
 * Paging parameters for reading a slice of the order list, sent under the limit and offset JSON
 * keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class OrderListRequest(
    /**
     * Required
     */
    @SerializedName("limit")
    val limit: Int,

    /**
     * Required
     * 偏移值
     */
    @SerializedName("offset")
    val offset: Int
)
