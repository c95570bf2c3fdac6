/*
 * Holds one active IEnv and creates it lazily. The env getter calls initEnv, which reads persisted
 * settings and passes them to changeEnv. changeEnv picks a subclass by ordinal and stores the
 * ordinal, course id and custom value in it. isBoe, the boe flag file and updateToken all act on
 * that instance.
 */
package com.bytedance.edu.pony.env

import android.content.Context
import android.text.TextUtils
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import com.bytedance.pony.xspace.env.DevEnv
import com.bytedance.pony.xspace.env.IEnv
import java.io.File

object EnvProvider {

    private var mEnv: IEnv? = null

    /**
     * 设置所有环境
     */
    private fun updateCache(envOrd: Int, lessonId: Int, customEnv: String) {
        (mEnv)!!.ordId = envOrd
        (mEnv)!!.courseId = lessonId
        (mEnv)!!.customEnv = customEnv
    }

    /**
     * 重置环境
     */
    fun changeEnv(envOrd: Int, lessonId: Int, customEnv: String): IEnv {
        // Keeps the current instance when its stored ordinal already matches; otherwise a new
        // instance replaces it.
        if (mEnv != null && (mEnv)!!.ordId == envOrd) {
            if ((mEnv)!!.ordId() == envOrd) {
                updateCache(envOrd, lessonId, customEnv)
            }
            return mEnv!!
        }
        mEnv =
            when (envOrd) {
                1 -> PreReleaseEnv() // 预发布环境
                2 -> TestEnv() // 测试环境
                3 -> DevEnv() // 开发环境
                4 -> CustomEnv()
                else -> {
                    ProductEnv()
                }
            }
        updateCache(envOrd, lessonId, customEnv)
        return mEnv!!
    }

    /**
     * 初始化环境
     */
    fun initEnv(): IEnv {
        if (mEnv == null) {
            // With nothing stored, ordinal 0 gives ProductEnv, the lesson id is 4, and an empty
            // custom value becomes test.
            val envOrd: Int = PonySpWrapper.getInt("env_key", 0)
            val lessonId: Int = PonySpWrapper.getInt("lesson_key", 4)
            val customEnv: String? = PonySpWrapper.getString("custom_env", "")
            if (customEnv.isNullOrEmpty()) {
                changeEnv(envOrd, lessonId, "test")
            } else {
                changeEnv(envOrd, lessonId, customEnv)
            }
        }
        return mEnv!!
    }

    fun isBoe(): Boolean {
        val ordId = env.ordId
        return IEnv.isBoe(ordId)
    }

    fun initBoeNetEnv(context: Context) {
        /**
         * 通过判断是否存在文件来判断是否使用boe环境
         */
        val file = File(context.filesDir.absolutePath + "/" + "ttnet_boe.flag")
        // The flag file in filesDir is created for boe ordinals and removed otherwise, so its
        // presence tracks the current environment.
        if (isBoe()) {
            if (!file.exists()) {
                file.createNewFile()
            }
        } else {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    val env: IEnv
        get() {
            if (mEnv != null) {
                return mEnv!!
            }
            return initEnv()
        }

    fun updateToken(token: String?) {
        // Null or empty tokens are ignored. Nothing happens before an environment exists, because
        // mEnv is read directly.
        if (!TextUtils.isEmpty(token)) {
            val hashMap = mEnv?.headerParams()
            hashMap?.let { it["authorization"] = token!! }
        }
    }
}
