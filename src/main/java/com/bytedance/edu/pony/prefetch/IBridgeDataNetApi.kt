/*
 * Declares the Retrofit-style calls used for bridge requests. Every call takes its target through
 * @Url, so one interface serves any path. FetchJSBRequestService uses the prefetch* calls on an
 * instance bound to the request's base url. The fetch* calls default the request context to a new
 * PonyRequestContext. The companion keeps one shared instance, created on first access of api.
 */
package com.bytedance.edu.pony.prefetch

import com.bytedance.pony.middleware.network.PonyRetrofitUtil
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedByteArray

interface IBridgeDataNetApi {

    /**
     * addCommonParams is taken from FetchJSBRequest.needCommonParams, and each queryMap entry is
     * added to the query.
     */
    @GET
    fun prefetchGet(
        @Url url: String?,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<Header>,
        @QueryMap queryMap: Map<String, String>,
        @ExtraInfo requestContext: Any
    ): Call<String>

    /**
     * The TypedByteArray carries its own mime type, which is how the caller's Content-Type or
     * application/json reaches the request.
     */
    @POST
    fun prefetchPostJson(
        @Url url: String?,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<Header>,
        @Body body: TypedByteArray,
        @ExtraInfo requestContext: Any
    ): Call<String>

    @FormUrlEncoded
    @POST
    fun prefetchPostForm(
        @Url url: String?,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<Header>,
        @FieldMap params: Map<String, String>,
        @ExtraInfo requestContext: Any
    ): Call<String>

    /**
     * When the caller omits requestContext, each call gets a fresh PonyRequestContext.
     */
    @POST
    fun fetchPost(
        @Url url: String,
        @HeaderList headerList: List<Header>,
        @Body params: Any,
        @ExtraInfo requestContext: Any = PonyRequestContext()
    ): Call<String>

    @GET
    fun fetchGet(
        @Url url: String,
        @HeaderList headerList: List<Header>,
        @QueryMap queryMap: Map<String, Any?>,
        @ExtraInfo requestContext: Any = PonyRequestContext()
    ): Call<String>

    companion object {
        // Same values as the constants in FetchJSBRequestService, which compares them against the
        // lowercased requestType.
        const val REQUEST_TYPE_JSON = "json"
        const val REQUEST_TYPE_RAW = "raw"

        // Kotlin's default lazy is synchronized, so concurrent first calls still create only one
        // service.
        private val apiDelegate = lazy {
            PonyRetrofitUtil.createService("", IBridgeDataNetApi::class.java)
        }

        val api: IBridgeDataNetApi
            get() = apiDelegate.value
    }
}
