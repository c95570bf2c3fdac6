/*
 * Request body whose only field sends the suit id under suit_id.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class SuitDetailRequest(
        @SerializedName("suit_id")
        val suitId: String
)
