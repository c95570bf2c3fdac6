/*
 * Holds an optional integer range, read from the capitalised JSON keys From and To.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class I32Range(

        @SerializedName("From")
        val from: kotlin.Int?,

        @SerializedName("To")
        val to: kotlin.Int?

)
