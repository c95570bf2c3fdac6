/*
 * Retrofit converter factory that delegates to one lazily created Gson factory, passing request
 * bodies straight through and wrapping each response converter in a ResponseConverter with the
 * response's raw class.
 */
package com.bytedance.edu.pony.framework.utils

import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory
import com.bytedance.retrofit2.Converter
import com.bytedance.retrofit2.Retrofit
import com.bytedance.retrofit2.mime.TypedInput
import com.bytedance.retrofit2.mime.TypedOutput
import java.lang.reflect.Type

class AdaptiveConverterFactory : Converter.Factory() {

    /**
     * Created on the first converter request and then shared by both directions.
     */
    private val gsonFactory by lazy {
        GsonConverterFactory.create()
    }

    override fun requestBodyConverter(
        type: Type?,
        parameterAnnotations: Array<Annotation>?,
        methodAnnotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<*, TypedOutput>? {
        return gsonFactory.requestBodyConverter(
            type, parameterAnnotations, methodAnnotations, retrofit
        )
    }


    override fun responseBodyConverter(
        type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?
    ): Converter<TypedInput, *> {
        // The cast needs the response type to be a Class, not a parameterized type.
        val rawClass = type as Class<*>
        val converter = gsonFactory.responseBodyConverter(type, annotations, retrofit)
        return ResponseConverter(rawClass, converter)
    }

}
