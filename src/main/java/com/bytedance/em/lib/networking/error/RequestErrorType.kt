/*
 * Lists the error codes and messages used by RequestError. Each code is a base shifted left 6 bits
 * plus an offset; for example, 0x100 shl 6 = 16384, so TIME_OUT is 16392.
 */
package com.bytedance.em.lib.networking.error

enum class RequestErrorType(var code: Int, var msg: String) {
    // IO和网络错误, 当前状态网络不可用
    NO_NETWORK(0x40 shl 6, "no available network"),

    // http错误, 网络异常
    IO_ERROR((0x40 shl 6) + 0x01, "请求失败，请检查网络连接"),

    // http 错误的请求,code = 401, 当前请求需要用户验证
    BAD_REQUEST((0x100 shl 6) + 0x01, "错误的请求，请求参数错误"),
    NOT_FOUND((0x100 shl 6) + 0x04, "404,未找到对应的服务"),
    ACCESS_ERROR((0x100 shl 6) + 0x05, "无法调用该服务"),
    TIME_OUT((0x100 shl 6) + 0x08, "网络连接超时，请重试！"),

    // 服务器返回的错误, 服务器异常
    SERVICE_ERROR((0x140 shl 6) + 0x01, "服务调用失败"),

    // 解析错误
    JSON_ERROR(0x180 shl 6, "解析数据出错"),

    // 没有返回参数
    EMPTY_RESPONSE(0x1c0 shl 6, "empty response")
}
