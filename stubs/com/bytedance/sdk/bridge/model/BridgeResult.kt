// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): the answer to a bridge call.
package com.bytedance.sdk.bridge.model

import org.json.JSONObject

class BridgeResult(val code: Int, val message: String?, val data: JSONObject?) {

    /** The answer as sent to the caller: {"code": 1|0|-1..., "msg": ..., "data": {...}}. */
    fun toJSON(): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        if (message != null) {
            json.put("msg", message)
        }
        json.put("data", data ?: JSONObject())
        return json
    }

    override fun toString(): String = toJSON().toString()

    companion object {
        const val CODE_SUCCESS = 1
        const val CODE_ERROR = 0
        const val CODE_NO_PRIVILEGE = -1
        const val CODE_NOT_FOUND = -2
        const val CODE_PARAMS_ERROR = -3

        @JvmStatic
        @JvmOverloads
        fun createSuccessResult(data: JSONObject? = null, msg: String? = null): BridgeResult =
            BridgeResult(CODE_SUCCESS, msg, data)

        @JvmStatic
        @JvmOverloads
        fun createErrorResult(msg: String? = null, data: JSONObject? = null): BridgeResult =
            BridgeResult(CODE_ERROR, msg, data)

        @JvmStatic
        @JvmOverloads
        fun createNoPrivilegeResult(msg: String? = null): BridgeResult =
            BridgeResult(CODE_NO_PRIVILEGE, msg, null)

        @JvmStatic
        @JvmOverloads
        fun createMethodNotFoundResult(msg: String? = null): BridgeResult =
            BridgeResult(CODE_NOT_FOUND, msg, null)

        @JvmStatic
        @JvmOverloads
        fun createParamsErrorResult(msg: String? = null): BridgeResult =
            BridgeResult(CODE_PARAMS_ERROR, msg, null)
    }
}
