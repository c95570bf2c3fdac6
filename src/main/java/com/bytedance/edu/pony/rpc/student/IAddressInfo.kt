/*
 * Carries one address record as Gson maps it from snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key leaves null; isDefault being Boolean? lets absent
 * differ from false, and addressId is a Long.
 */
data class IAddressInfo(
    @SerializedName("contact_name")
    val contactName: String?,

    @SerializedName("contact_phone")
    val contactPhone: String?,

    @SerializedName("country")
    val country: String?,

    @SerializedName("province")
    val province: String?,

    @SerializedName("city")
    val city: String?,

    @SerializedName("district")
    val district: String?,

    @SerializedName("town")
    val town: String?,

    @SerializedName("detail")
    val detail: String?,

    @SerializedName("is_default")
    val isDefault: Boolean?,

    @SerializedName("address_id")
    val addressId: Long?
)
