/*
 * Declares the address list and address creation calls as a Retrofit-style interface, with one
 * shared implementation built from the environment's base URL plus the user address path.
 */
package com.bytedance.edu.pony.order

import com.bytedance.edu.pony.framework.network.PonyRequestContext
import com.bytedance.edu.pony.framework.network.PonyRetrofitUtil
import com.bytedance.edu.pony.order.beans.AddressInfo
import com.bytedance.edu.pony.order.beans.GetAddressListResponse
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.google.gson.JsonObject

interface IOrderAddressNetAPI {
	// 获取全部收货地址
	@GET("list")
	fun userAddress(
		@ExtraInfo extraInfo:Any = PonyRequestContext()
	): GetAddressListResponse

	// 创建收货地址
	@POST("create")
	fun createAddress(
		@Body body:AddressInfo,
		@ExtraInfo extraInfo: Any = PonyRequestContext()
	): JsonObject

	companion object {
		/**
		 * Built on first access and kept afterwards, so the base URL is read only once; relative
		 * paths such as list resolve under it because it ends in a slash.
		 */
		val api: IOrderAddressNetAPI by lazy {
			PonyRetrofitUtil.createService(
				EnvProvider.env.baseUrl() + "pony/v1/user/address/",
				IOrderAddressNetAPI::class.java
			)
		}
	}
}
