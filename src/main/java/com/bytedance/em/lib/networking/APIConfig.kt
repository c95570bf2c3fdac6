/*
 * Declares the settings a caller supplies to build API clients: the base URL, fixed headers, which
 * response fields hold the status code and message, the success value, an intercept check, an
 * error callback and a retry limit.
 */
package com.bytedance.em.lib.networking

import okhttp3.Request

interface APIConfig {
    /**
     * 请求域名
     */
    fun getBaseUrl(): String

    /**
     * 配置固定请求头
     */
    fun getHeaders(): Map<String, String>

    /**
     * 是否需要拦截接口返回, 判断后端响应baseResponse
     */
    fun getNeedIntercept(): Boolean

    /**
     * 统一设置返回值相关字段判断
     * 接口返回对象字段名, 用于判断接口状态的字段名
     * 对应用于获取接口错误信息的字段名
     */
    fun getApiCodeFieldName(): String
    fun getApiMsgFieldName(): String

    /**
     * 接口请求成功的值
     */
    fun getSuccessCodeValue(): Int

    /**
     * 拦截处理, 参数为请求头和请求
     */
    fun getInterceptBlock(): ((Map<String, String>, Request) -> Boolean)

    /**
     * 全局异常回调, 自行通过errorCode和errorMsg判断处理
     */
    fun getErrorHandler(): ((Int, String) -> Unit)

    /**
     * 最大重试次数
     */
    fun getRetryCount(): Int
}
