/*
 * Keeps one current IEnv, created from saved preferences on first use. initEnv() reads env_key and
 * custom_env and calls changeEnv(), which maps the ordinal to a concrete environment and records
 * ordId and customEnv on it. getEnv(), isBoe(), isPpe() and initBoeNetEnv() all pass through that
 * first setup.
 */
package com.bytedance.edu.pony.utils.env

import android.content.Context
import android.text.TextUtils
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.pony.xspace.env.DevEnv
import com.bytedance.pony.xspace.env.IEnv
import java.io.File

/**
 * <p>获取环境 provider
 *
 */
object EnvProvider {

    private var mEnv: IEnv? = null

    /**
     * 初始化环境
     *
     * @return IEnv
     */
    fun initEnv(): IEnv {
        if (mEnv == null) {
            val env = PonySpWrapper.getInt("env_key", 0)
            val customEnv = PonySpWrapper.getString("custom_env", "")
            if (customEnv.isNullOrEmpty()) {
                // With no saved custom value, the string "test" is recorded as customEnv.
                changeEnv(env, "test")
            } else {
                changeEnv(env, customEnv)
            }
        }
        return mEnv!!
    }

    /**
     * 初始化ttnet基础网络库环境
     * @return 标记文件被创建或删除时为 true， 反之false
     */
    fun initBoeNetEnv(context: Context): Boolean {
        // The flag file mirrors isBoe(): it is created when it should exist and is missing, and
        // deleted when it exists but should not. The result is true only when one of those changes
        // was attempted.
        val path = "${context.filesDir.absolutePath}/ttnet_boe.flag"
        val boeFlagFile = File(path)
        val isBoe = isBoe()
        if (isBoe) {
            if (!boeFlagFile.exists()) {
                boeFlagFile.createNewFile()
                return true
            }
        } else if (boeFlagFile.exists()) {
            boeFlagFile.delete()
            return true
        }
        return false
    }

    /**
     * 获取环境
     *
     * @return IEnv
     */
    fun getEnv(): IEnv {
        return mEnv ?: run {
            mEnv = initEnv()
            mEnv!!
        }
    }

    /**
     * 是否是Boe 环境
     *
     * @return Boolean
     */
    fun isBoe(): Boolean {
        return IEnv.isBoe(getEnv().ordId)
    }

    /**
     * 是否是PPE环境
     *
     * @return Boolean
     */
    fun isPpe(): Boolean {
        return IEnv.isPpe(getEnv().ordId)
    }

    /**
     * 更新token
     */
    fun updateToken(token: String?) {
        if (!TextUtils.isEmpty(token)) {
            // The token goes only into the current instance's header map; nothing here copies it
            // to an instance created by a later changeEnv().
            mEnv?.headerParams()?.put("authorization", token!!)
        }
    }

    /**
     * 切换环境
     *
     * @param envOrd 环境标示
     */
    fun changeEnv(envOrd: Int, customEnv: String): IEnv {
        // 缓存的环境标示及自定义环境与目标一致时不重新创建环境
        if (mEnv?.ordId == envOrd && mEnv?.customEnv == customEnv) {
            if (mEnv!!.ordId() == envOrd) {
                updateCache(envOrd, customEnv)
            }
            return mEnv!!
        }

        // Example: envOrd 3 gives DevEnv, while 0 or any unlisted value such as 7 gives
        // ProductEnv.
        mEnv = when (envOrd) {
            1 -> PreReleaseEnv()
            2 -> TestEnv()
            3 -> DevEnv()
            4 -> CustomEnv()
            else -> ProductEnv()
        }
        updateCache(envOrd, customEnv)
        return mEnv!!
    }

    private fun updateCache(envOrd: Int, customEnv: String) {
        mEnv!!.ordId = envOrd
        mEnv!!.customEnv = customEnv
    }

}
