/*
 * Holds a delivery address and its contact person, mapped to JSON keys by Gson.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * All eight fields are non-nullable strings, running from country down to the detail line.
 */
data class ReceiverAddress(
    @SerializedName("country") val country: String,
    @SerializedName("province") val province: String,
    @SerializedName("city") val city: String,
    @SerializedName("district") val district: String,
    @SerializedName("town") val town: String,
    @SerializedName("detail") val detail: String,
    @SerializedName("contact_name") val contactName: String,
    @SerializedName("contact_phone") val contactPhone: String
)
