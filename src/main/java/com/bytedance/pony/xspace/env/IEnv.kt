/*
 * Defines what an environment supplies: its header value, header map, hosts and URLs, and its ord.
 * It also keeps the chosen ord and custom value in PonySpWrapper storage through default property
 * accessors. EnvProvider reads these stored values at start-up and writes them back through the
 * setters when it switches environments.
 */
package com.bytedance.pony.xspace.env

import com.bytedance.edu.pony.utils.keva.PonySpWrapper

interface IEnv {
    companion object {
        const val KEY_X_USE_PPE = "X-USE-PPE"
        const val KEY_X_USE_BOE = "X-USE-BOE"
        const val KEY_X_TT_ENV = "X-TT-ENV"
        const val KEY_AUTHORIZATION = "authorization"

        // ENV ord
        const val ORD_PROD = 0
        const val ORD_PPE = 1
        const val ORD_TEST = 2
        const val ORD_DEV = 3
        const val ORD_CUSTOM = 4

        // ENV param
        const val PARAM_ENV_PROD = "prod"
        const val PARAM_ENV_TEST = "prod"
        const val PARAM_ENV_DEV = "dev"
        const val PARAM_ENV_CUSTOM = "test"
        const val PARAM_ENV_PPE = "ppe_pony"

        fun isPpe(ordId: Int): Boolean {
            return ordId == ORD_PPE
        }

        fun isBoe(ordId: Int): Boolean {
            // ORD_TEST through ORD_CUSTOM count as BOE, so ords 2, 3 and 4 return true while 0 and
            // 1 return false.
            return ordId in ORD_TEST..ORD_CUSTOM
        }
    }

    @EnvParams
    fun value(): String
    fun headerParams(): HashMap<String, String>
    fun baseUrl(): String
    fun webBaseUrl(): String
    fun bannerHost(): String
    fun h5Host(): String
    fun host(): String

    @EnvOrd
    fun ordId(): Int

    /**
     * The setter only persists the value, and the getter still returns this class's fixed ordId().
     * Writing 7 on a ProductEnv therefore stores 7 but reads back 0.
     */
    var ordId: Int
        get() = ordId()
        set(value) {
            PonySpWrapper.putInt("env_key", value)
        }

    /**
     * Read from storage on each access, so every environment object sees the last value written by
     * any of them.
     */
    var customEnv: String?
        get() = PonySpWrapper.getString("custom_env", PARAM_ENV_CUSTOM)
        set(value) {
            PonySpWrapper.putString("custom_env", value)
        }

    var courseId: Int
        get() = 544
        set(value) {
            PonySpWrapper.putInt("lesson_key", value)
        }

    @Target(
        AnnotationTarget.FUNCTION, AnnotationTarget.FIELD,
        AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.VALUE_PARAMETER
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class EnvOrd

    @Target(
        AnnotationTarget.FUNCTION, AnnotationTarget.FIELD,
        AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.VALUE_PARAMETER
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class EnvParams
}
