/*
 * Compile-time constants shared across the SDK: codes for login results and closing, server types
 * and screen orientations, plus string keys for request, token, server-type and result parameters.
 */
package com.android.ttcjpaysdk.base

class TTCJPayBaseApi {
    companion object {
        const val TT_CJ_PAY_CHINESE_LANGUAGE = "cn"
        /**
         * Success is 0 and failure 1, so a zero code means the login succeeded.
         */
        const val TT_CJ_PAY_LOGIN_FAILED = 1
        const val TT_CJ_PAY_LOGIN_SUCCEED = 0
        const val TT_CJ_PAY_CLOSE_SDK = 2
        const val TT_CJ_PAY_CHECKOUT_COUNTER_TRIGGER_REQUEST = 0
        const val TT_CJ_PAY_SERVER_TYPE_ONLINE = 1
        const val TT_CJ_PAY_SERVER_TYPE_OFFLINE = 0
        const val TT_CJ_PAY_SERVER_TYPE_BOE = 2

        const val TT_CJ_PAY_SCREEN_ORIENTATION_PORTRAIT = 0
        const val TT_CJ_PAY_SCREEN_ORIENTATION_LANDSCAPE = 1
        const val TT_CJ_PAY_SCREEN_ORIENTATION_BEHIND = 3

        const val TT_CJ_PAY_KEY_PAY_REQUEST_PARAMS = "TTCJPayKeyPayRequestParams"
        const val TT_CJ_PAY_KEY_LOGIN_TOKEN_PARAMS = "TTCJPayKeyLoginTokenParams"
        //服务端类型
        const val TT_CJ_PAY_KEY_SERVER_TYPE_PARAMS = "TTCJPayKeyServerTypeParams"
        //支付结果回调参数
        const val TT_CJ_PAY_KEY_RESULT_PARAMS = "TTCJPayKeyPayResultParams"
    }
}
