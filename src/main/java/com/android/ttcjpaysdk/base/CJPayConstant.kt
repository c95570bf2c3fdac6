/*
 * Holds shared constants for the pay SDK. Integer codes cover request actions, server
 * environments, fragment show types, biometric types, screen orientations and login results.
 * String values cover languages, pay and withdraw method keys, parameter names, channels, and host
 * URLs with their API paths. The class has no state or methods; callers compare against these
 * values. Each group restarts its numbering or reuses strings, so a value only has meaning within
 * its own group.
 */
package com.android.ttcjpaysdk.base

class CJPayConstant {
    companion object {
        /**
         * Only action codes 0 and 2 are defined. Code 0 clashes with the 0 of many other groups,
         * so these values only make sense where an action code is expected.
         */
        const val TT_CJ_PAY_CHECKOUT_COUNTER_TRIGGER_REQUEST = 0
        const val TT_CJ_PAY_CLOSE_SDK = 2

        /**
         * Server type chooses between the online and BOE host constants below. Offline, 0, has no
         * host of its own here.
         */
        const val TT_CJ_PAY_SERVER_TYPE_OFFLINE: Int = 0

        const val TT_CJ_PAY_SERVER_TYPE_ONLINE: Int = 1

        const val TT_CJ_PAY_SERVER_TYPE_BOE: Int = 2

        const val TT_CJ_PAY_ENGLISH_LANGUAGE: String = "en"

        const val TT_CJ_PAY_CHINESE_LANGUAGE: String = "cn"

        /**
         * Show types run from 0 to 7 without gaps, and the received-exception code takes 8 in the
         * same sequence, so a new show type must not reuse 8.
         */
        const val TT_CJ_PAY_PAYMENT_CONFIRM_FRAGMENT_SHOW_TYPE: Int = 0
        const val TT_CJ_PAY_PAYMENT_METHOD_FRAGMENT_SHOW_TYPE: Int = 1
        const val TT_CJ_PAY_PASSWORD_FRAGMENT_SHOW_TYPE: Int = 2
        const val TT_CJ_PAY_PAYMENT_COMPLETE_SHOW_TYPE: Int = 3
        const val TT_CJ_PAY_VERIFICATION_CODE_FRAGMENT_SHOW_TYPE: Int = 4
        const val TT_CJ_PAY_DISCOUNT_FRAGMENT_SHOW_TYPE: Int = 5
        const val TT_CJ_PAY_AGREEMENT_FRAGMENT_SHOW_TYPE: Int = 6
        const val TT_CJ_PAY_AGREEMENT_DETAIL_FRAGMENT_SHOW_TYPE: Int = 7
        const val TT_CJ_PAY_VERIFICATION_CODE_RECEIVED_EXCEPTION: Int = 8

        /**
         * Biometric type is 0 for none and 1 for fingerprint; no other kind is defined.
         */
        const val CJ_PAY_BIO_TYPE_NONE: Int = 0
        const val CJ_PAY_BIO_TYPE_FINGERPRINT: Int = 1



        /**
         * The online and BOE hosts hold the same string, so the API constants derived from them
         * are equal as well. Each API constant is its host with a path suffix joined at compile
         * time, for example host plus "/gateway-bytepay".
         */
        const val TT_CJ_PAY_BD_HOST_ONLINE = "https://checkout-host.example"
        const val TT_CJ_PAY_BD_HOST_BOE = "https://checkout-host.example"
        const val TT_CJ_PAY_BD_HOST_API_ONLINE = TT_CJ_PAY_BD_HOST_ONLINE + "/gateway-bytepay"
        const val TT_CJ_PAY_BD_HOST_API_BOE = TT_CJ_PAY_BD_HOST_BOE + "/gateway-bytepay"


        /**
         * The integrate hosts follow the same pattern, joined with the "/gateway-u" suffix.
         */
        const val TT_CJ_PAY_INTEGRATE_HOST_ONLINE = "https://integrate-host.example"
        const val TT_CJ_PAY_INTEGRATE_HOST_BOE = "https://integrate-host.example"
        const val TT_CJ_PAY_INTEGRATE_HOST_API_ONLINE = TT_CJ_PAY_INTEGRATE_HOST_ONLINE + "/gateway-u"
        const val TT_CJ_PAY_INTEGRATE_HOST_API_BOE = TT_CJ_PAY_INTEGRATE_HOST_BOE + "/gateway-u"


        /**
         * Values 0 to 3 are consecutive, while reverse landscape sits apart at -1, so a range
         * check of 0..3 would miss it.
         */
        const val TT_CJ_PAY_SCREEN_ORIENTATION_PORTRAIT = 0
        const val TT_CJ_PAY_SCREEN_ORIENTATION_LANDSCAPE = 1
        const val TT_CJ_PAY_SCREEN_ORIENTATION_PORTRAIT_OR_LANDSCAPE = 2
        const val TT_CJ_PAY_SCREEN_ORIENTATION_BEHIND = 3
        const val TT_CJ_PAY_SCREEN_ORIENTATION_REVERSE_LANDSCAPE = -1

        /**
         * Method keys are plain strings compared by value. "addcard", "alipay" and "quickpay" also
         * appear among the withdraw keys, so a key alone does not tell a pay method from a
         * withdraw method.
         */
        const val TT_CJ_PAY_KEY_FOR_BANK_CARD: String = "bankCard"
        const val TT_CJ_PAY_KEY_FOR_CREDIT_PAY: String = "creditpay"
        const val TT_CJ_PAY_KEY_FOR_WX: String = "wx"
        const val TT_CJ_PAY_KEY_FOR_ALI: String = "alipay"
        const val TT_CJ_PAY_KEY_FOR_CMB: String = "cmb_net"
        const val TT_CJ_PAY_KEY_FOR_BYTEPAY: String = "bytepay"
        const val TT_CJ_PAY_KEY_FOR_BALANCE: String = "balance"
        const val TT_CJ_PAY_KEY_FOR_BALANCE_AND_BANK_CARD: String = "balanceAndBankCard"
        const val TT_CJ_PAY_KEY_FOR_INCOME: String = "income"
        const val TT_CJ_PAY_KEY_FOR_ALL_PAYMENT: String = "allPayment"
        const val TT_CJ_PAY_KEY_FOR_MORE_PAY_METHOD: String = "morepaymethod"
        const val TT_CJ_PAY_KEY_FOR_ADD_BANK_CARD = "addcard"
        const val TT_CJ_PAY_KEY_FOR_ADD_NORMAL_BANK_CARD = "addnormalcard"
        const val TT_CJ_PAY_KEY_FOR_ADD_SPECIFIC_BANK_CARD = "addspecificcard"
        const val TT_CJ_PAY_KEY_FOR_QUICK_PAY = "quickpay"
        const val TT_CJ_PAY_KEY_FOR_QRCODE: String = "qrcode"

        const val TT_CJ_PAY_KEY_WITHDRAW_FOR_INSTANT: String = "quickwithdraw"
        const val TT_CJ_PAY_KEY_WITHDRAW_FOR_ADD_BANK_CARD = "addcard"
        const val TT_CJ_PAY_KEY_WITHDRAW_FOR_ALI: String = "alipay"
        const val TT_CJ_PAY_KEY_WITHDRAW_FOR_QUICK_PAY = "quickpay"

        /**
         * Parameter key names. Code that writes a value under one of these keys and code that
         * reads it must use the same constant.
         */
        const val TT_CJ_PAY_KEY_PAY_REQUEST_PARAMS = "TTCJPayKeyPayRequestParams"
        const val TT_CJ_PAY_KEY_LOGIN_TOKEN_PARAMS = "TTCJPayKeyLoginTokenParams"
        const val TT_CJ_PAY_KEY_RESULT_PARAMS = "TTCJPayKeyPayResultParams"
        const val TT_CJ_PAY_KEY_SERVER_TYPE_PARAMS = "TTCJPayKeyServerTypeParams"

        /**
         * Channel names are upper-case strings, unlike the lower-case method keys above, so the
         * two groups cannot be used in place of each other.
         */
        const val TT_CJ_PAY_KEY_FOR_CHANNEL_APP = "APP"
        const val TT_CJ_PAY_KEY_FOR_CHANNEL_ALI_APP = "ALI_APP"
        const val TT_CJ_PAY_KEY_FOR_CHANNEL_CMB = "CMB"
        const val TT_CJ_PAY_KEY_FOR_CHANNEL_MWEB = "MWEB"


        /**
         * The login result is 0 for success and 1 for failure, which is the reverse of a
         * true/false reading.
         */
        const val TT_CJ_PAY_LOGIN_SUCCEED: Int = 0
        const val TT_CJ_PAY_LOGIN_FAILED: Int = 1
    }
}
