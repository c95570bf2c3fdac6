/*
 * Declares a generic Retrofit-style service. Each of its three calls takes the target path per
 * request, passes a maxLength for the response, accepts extra caller headers and a flag for adding
 * common parameters, and returns the raw body as a String Call.
 */
package com.bytedance.edu.pony.launch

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

/**
 * get sends no body, postForm sends the field map as a URL-encoded form, and postData sends a
 * TypedOutput built by the caller.
 */
interface ICommonApi {

    /**
     * 通用对外API
     */
    @GET
    fun get(@MaxLength maxLength: Int, @Url relativePath: String?, @HeaderList headers: MutableList<Header>?,
            @AddCommonParam addCommonParam: Boolean): Call<String>?

    /**
     * 通用对外API
     */
    @FormUrlEncoded
    @POST
    fun postForm(@MaxLength maxLength: Int, @Url relativePath: String?, @FieldMap(encode = true) fields: Map<String, String>?,
            @HeaderList headers: MutableList<Header>?, @AddCommonParam addCommonParam: Boolean): Call<String>?

    /**
     * 通用对外API
     */
    @POST
    fun postData(@MaxLength maxLength: Int, @Url relativePath: String?, @Body data: TypedOutput?,
            @HeaderList headers: MutableList<Header>?, @AddCommonParam addCommonParam: Boolean): Call<String>?

}
