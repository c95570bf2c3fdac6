/*
 * Gson-mapped request for creating an address, with regions given as integer codes.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Only districtCode is optional; it defaults to null when the caller leaves it out.
 */
data class AddressCreateRequest(
	@SerializedName("province_code") val provinceCode: Int,
	@SerializedName("city_code") val cityCode: Int,
	@SerializedName("address") val address: String,
	@SerializedName("phone") val phone: String,
	@SerializedName("name") val name: String,
	@SerializedName("district_code") val districtCode: Int? = null
)
