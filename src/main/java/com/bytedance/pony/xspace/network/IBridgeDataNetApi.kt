/*
 * Retrofit-style service with no fixed paths. Every method takes its full target through @Url, so
 * one interface serves arbitrary GET and POST requests with caller-supplied headers, queries or
 * bodies, and returns raw String bodies. The fetch methods default @ExtraInfo to a new
 * PonyRequestContext per call. The prefetch methods take nullable arguments, let the caller choose
 * whether common parameters are added, and return nullable calls. POST bodies come in three forms:
 * any object, form fields, or pre-encoded bytes.
 */
package com.bytedance.pony.xspace.network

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
    companion object {
        const val REQUEST_TYPE_JSON = "json"
        const val REQUEST_TYPE_RAW = "raw"
    }

    @GET
    fun fetchGet(
            @Url url: String,
            @HeaderList headerList: List<Header>,
            @QueryMap queryMap: Map<String, Any>,
            @ExtraInfo requestContext: Any = PonyRequestContext()): Call<String>

    @POST
    fun fetchPost(
            @Url url: String,
            @HeaderList headerList: List<Header>,
            @Body params: Any,
            @ExtraInfo requestContext: Any = PonyRequestContext()): Call<String>

    /**
     * Query values here are Strings, unlike fetchGet, which accepts Any.
     */
    @GET
    fun prefetchGet(@Url url: String,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<Header>?,
        @QueryMap queryMap: Map<String, String>?,
        @ExtraInfo requestContext: Any?
    ): Call<String>?

    @FormUrlEncoded
    @POST
    fun prefetchPostForm(@Url url: String,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<Header>?,
        @FieldMap params: Map<String, String>?,
        @ExtraInfo requestContext: Any?
    ): Call<String?>?

    @POST
    fun prefetchPostJson(@Url url: String,
        @AddCommonParam addCommonParams: Boolean,
        @HeaderList headerList: List<Header>?,
        @Body body: TypedByteArray?,
        @ExtraInfo requestContext: Any?
    ): Call<String?>?
}
