/*
 * Declares a Retrofit-style service with one POST and one GET call. Each call takes a URL supplied
 * per call, a map of query parameters and an optional list of headers, and returns a Call whose
 * result is the raw response body as TypedInput.
 */
package com.bytedance.edu.pony.account.adapter

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput

interface IBdTurningNetWorkApi {

    //TODO 目前直接从BdturningNetworkAdapter种直接调用TTnet
    @POST
    @Streaming
    @JvmSuppressWildcards
    fun doPost(@Url relativePath: String,
               @QueryMap queryMap: MutableMap<String, String>,
               @Body body: TypedOutput,
               @HeaderList headerList: MutableList<Header>?
    ): Call<TypedInput>


    /**
     * Unlike doPost, the first argument here decides per call whether common parameters are added,
     * and there is no request body.
     */
    @GET
    @JvmSuppressWildcards
    fun doGet(@AddCommonParam addCommonPara: Boolean,
              @Url relativePath: String,
              @QueryMap queryMap: MutableMap<String, String>,
              @HeaderList headerList: MutableList<Header>?
    ): Call<TypedInput>

}
