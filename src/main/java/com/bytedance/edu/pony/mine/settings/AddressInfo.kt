/*
 * A serializable postal address whose SerializedName annotations map the contact, default and id
 * fields to snake_case JSON keys.
 */
package com.bytedance.edu.pony.mine.settings

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AddressInfo(
        @SerializedName("contact_name")
        var name: String = "",
        @SerializedName("contact_phone")
        var phone: String = "",
        var country: String = "",
        var province: String = "",
        var city: String = "",
        var district: String = "",
        var town: String = "",
        var detail: String = "",
        @SerializedName("is_default")
        var isDefault: Boolean = false,
        @SerializedName("address_id")
        var addressId: String = "",
        @Transient
        var selected: Boolean = false,
) : Serializable
