/*
 * Gson-mapped address record that pairs each region's display name with its integer code and adds
 * contact details.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Unlike AddressCreateRequest, every field here is non-null, including districtCode, and there is
 * an extra is_selected flag.
 */
data class AddressInfo(
	@SerializedName("province_name") val provinceName: String,
	@SerializedName("province_code") val provinceCode: Int,
	@SerializedName("city_name") val cityName: String,
	@SerializedName("city_code") val cityCode: Int,
	@SerializedName("district_name") val districtName: String,
	@SerializedName("district_code") val districtCode: Int,
	@SerializedName("address") val address: String,
	@SerializedName("phone") val phone: String,
	@SerializedName("name") val name: String,
	@SerializedName("is_selected") val isSelected: Boolean
)
