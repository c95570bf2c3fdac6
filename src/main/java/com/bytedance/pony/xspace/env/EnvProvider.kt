/*
 * Holds the app's current environment, creating it lazily from the ord and custom value kept in
 * PonySpWrapper. changeEnv picks the concrete class for an ord and persists the choice, while
 * getEnv and initEnv build the environment on first use. isBoe, isPpe and updateToken act on that
 * current object, and initBoeNetEnv mirrors isBoe into a flag file in the app's files directory.
 */
package com.bytedance.pony.xspace.env

import android.content.Context
import android.text.TextUtils
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import java.io.File

object EnvProvider {
    private var mEnv: IEnv? = null
    fun initEnv(): IEnv {
        if (mEnv == null) {
            // 默认为线上环境
            val envOrd =
                PonySpWrapper.getInt("env_key", IEnv.ORD_PROD)
            val customEnv = PonySpWrapper.getString(
                "custom_env",
                ""
            )
            // A missing or empty stored custom value falls back to PARAM_ENV_CUSTOM before the
            // environment is built.
            if (customEnv == null || customEnv.isEmpty()) {
                changeEnv(envOrd, IEnv.PARAM_ENV_CUSTOM)
            } else {
                changeEnv(envOrd, customEnv)
            }
        }
        return mEnv!!
    }

    fun initBoeNetEnv(context: Context): Boolean {
        val filesDir = context.filesDir
        val filesPath = filesDir.absolutePath
        val boeFlagFile = File("$filesPath/ttnet_boe.flag")
        // Returns true only when the file had to be created or deleted to match isBoe; false means
        // it already matched.
        if (isBoe()) {
            if (!boeFlagFile.exists()) {
                boeFlagFile.createNewFile()
                return true
            }
        } else {
            if (boeFlagFile.exists()) {
                boeFlagFile.delete()
                return true
            }
        }
        return false
    }

    fun getEnv(): IEnv {
        return if (mEnv != null) {
            mEnv!!
        } else {
            mEnv = initEnv()
            mEnv!!
        }
    }

    fun isBoe(): Boolean {
        return IEnv.isBoe(getEnv().ordId)
    }

    fun isPpe(): Boolean {
        return IEnv.isPpe(getEnv().ordId)
    }

    fun updateToken(token: String?) {
        // Does nothing before an environment exists, because it does not call getEnv; a null or
        // empty token is ignored.
        if (!TextUtils.isEmpty(token) && mEnv != null) {
            val headerParam: HashMap<String, String> = mEnv!!.headerParams()
            headerParam[IEnv.KEY_AUTHORIZATION] = token!!
        }
    }

    /**
     * 切换环境，默认为prod
     */
    fun changeEnv(
        @IEnv.EnvOrd envOrd: Int, @IEnv.EnvParams customEnv: String
    ): IEnv {
        // A new env object is built only when the ord changes, or the custom value changes in the
        // custom env. Otherwise the existing one, with its headers, is kept.
        if (mEnv == null || mEnv!!.ordId != envOrd ||
            (envOrd == IEnv.ORD_CUSTOM && mEnv!!.customEnv != customEnv)
        ) {
            mEnv = when (envOrd) {
                IEnv.ORD_PPE -> {
                    PreReleaseEnv()
                }
                IEnv.ORD_TEST -> {
                    TestEnv()
                }
                IEnv.ORD_DEV -> {
                    DevEnv()
                }
                IEnv.ORD_CUSTOM -> {
                    CustomEnv()
                }
                else -> {
                    // Any unknown ord falls back to ProductEnv, yet updateCache still stores that
                    // ord, so ordId reads 0 while the stored key keeps the given value.
                    ProductEnv()
                }
            }
            updateCache(envOrd, customEnv)
        } else if (mEnv!!.ordId() == envOrd) {
            updateCache(envOrd, customEnv)
        }
        return mEnv!!
    }

    private fun updateCache(envOrd: Int, customEnv: String?) {
        mEnv!!.ordId = envOrd
        mEnv!!.customEnv = customEnv
    }
}
