/*
 * Declares three generic endpoints, a raw-body POST, a form POST and a GET, whose URL is given on
 * each call instead of being fixed by an annotation. Each returns a Call<String> that the caller
 * executes itself to get the body as a string; PonyNetworkClient builds this service per host and
 * always passes -1 as maxLength.
 */
package com.bytedance.pony.middleware.network

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.MaxLength
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedOutput

interface ICommonApi {
    @POST
    fun postData(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @Body data: TypedOutput,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParams: Boolean
    ): Call<String>

    /**
     * PonyNetworkClient fills the fields map from a list of pairs, so when a key repeats only its
     * last value is sent.
     */
    @FormUrlEncoded
    @POST
    fun postForm(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @FieldMap(encode = true) fields: Map<String, String>,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParams: Boolean
    ): Call<String>

    @GET
    fun get(
        @MaxLength maxLength: Int,
        @Url relativePath: String,
        @HeaderList headers: List<Header>,
        @AddCommonParam addCommonParams: Boolean
    ): Call<String>
}
