/*
 * Declares the address endpoints for listing, creating, modifying and deleting addresses, plus an
 * area list. The companion builds the service once, on first use of api, from the environment base
 * URL joined with "/pony/v2/address/". Each relative path, such as "list", resolves under that
 * base. Every call gets a fresh PonyRequestContext as extra info unless the caller passes one.
 */
package com.bytedance.edu.pony.mine.settings

import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.google.gson.JsonObject

@Suppress("unused")
interface IAddressNetAPI {

    /**
     * Fetches one page of addresses by limit and offset, and the response carries hasMore next to
     * the entries.
     */
    @GET("list")
    fun fetchAddress(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetAddressListResponse

    @GET("area/list")
    fun fetchAreaList(
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): GetAddressAreaListResponse

    @POST("create")
    fun createAddress(
        @Body body: CreateAddressRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): CreateAddressResponse

    /**
     * Modify and delete return a raw JsonObject, not a typed response class.
     */
    @POST("modify")
    fun modifyAddress(
        @Body body: ModifyAddressRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    @POST("delete")
    fun deleteAddress(
        @Body body: DeleteAddressRequest,
        @ExtraInfo extraInfo: Any = PonyRequestContext()
    ): JsonObject

    data class CreateAddressRequest(
        var address_info: AddressInfo? = null
    )

    data class ModifyAddressRequest(
        var address_info: AddressInfo? = null,
        var address_id: String = ""
    )

    data class DeleteAddressRequest(
        var address_id: String = ""
    )

    companion object {
        /**
         * Because the service is lazy, the base URL is read once, on first access, and later
         * environment changes do not reach it.
         */
        val api: IAddressNetAPI by lazy {
            PonyRetrofitUtil.createService(
                EnvProvider.getEnv().baseUrl() + "/pony/v2/address/",
                IAddressNetAPI::class.java
            )
        }
    }
}
