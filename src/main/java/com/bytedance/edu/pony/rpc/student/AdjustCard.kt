/*
 * Pairs a message with a schema string, each read by Gson from its JSON key.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class AdjustCard(
    @field:SerializedName("message") val message: String,
    @field:SerializedName("schema") val schema: String
)
