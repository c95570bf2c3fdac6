/*
 * Keeps one app-wide eye-protection flag and shows it by laying a tinted full-size view over each
 * activity. init must run first in the Application: it opens the preferences, loads the saved flag
 * and registers callbacks that reapply the flag on every activity start. The public setter changes
 * the flag but updates only the given activity; other activities catch up on their next start. A
 * weak map links each activity to its overlay, so the overlay is recolored rather than added
 * twice, and removed when the mode turns off.
 */
package com.bytedance.edu.pony.mine.settings.eyeprotection

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View

import com.bytedance.edu.pony.utils.keva.KevaSharedPreferences

import java.util.WeakHashMap

object EyeProtectionMode {

    private var isEyeProtectionMode = false

    private const val SP_PRE_NAME = "eye_protection_mode"
    private const val SP_PRE_KEY = "is_eye_protection_mode"
    private var spUtils: KevaSharedPreferences? = null  //SharedPreferences工具类
    private var initFlag = false //是否初始化
    /**
     * Tint used whenever an overlay is created or recolored. init overwrites it, but only on its
     * first call.
     */
    var eyeProtectionColor = 0x1AFF6B00 //护眼颜色
    private val eyeProtectionHashMap =
        WeakHashMap<Activity, View>() //存放着所有注册的Activity 弱引用

    /**
     * 判断本地护眼模式设置
     */
    private fun localIsNightMode(): Boolean {
        // Before init, spUtils is null, so this yields false.
        return spUtils?.getBoolean(
            SP_PRE_KEY, false
        ) ?: false
    }

    /**
     * 保存护眼模式设置
     * @param isEyeProtectionMode true开启 false关闭
     */
    private fun saveLocalEyeProtectionMode(isEyeProtectionMode: Boolean) {
        spUtils?.edit()?.putBoolean(
            SP_PRE_KEY, isEyeProtectionMode
        )
    }

    /**
     * 一定要在 application 里面强制调用来初始化
     * @param nightModeColor 默认护眼模式时的颜色
     */
    fun init(
        application: Application,
        nightModeColor: Int = 0x1AFF6B00
    ) {
        // Repeated calls return here, so a nightModeColor passed later is ignored.
        if (initFlag) {
            return
        }
        spUtils = KevaSharedPreferences(
            application, SP_PRE_NAME
        )
        eyeProtectionColor = nightModeColor
        initFlag = true
        // Must follow the spUtils assignment, otherwise the read would always give false.
        isEyeProtectionMode = localIsNightMode()
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {
                // Applies the current flag whenever an activity starts, so screens opened or
                // returned to after a toggle match it.
                setEyeProtectionMode(activity)
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (eyeProtectionHashMap.containsKey(activity)) {
                    eyeProtectionHashMap.remove(activity)
                }
            }
        })
    }

    /**
     * 设置颜色模式
     * @param isEyeProtectionMode true护眼模式 false普通模式
     * @param activity 上下文
     */
    fun setEyeProtectionMode(
        isEyeProtectionMode: Boolean,
        activity: Activity?
    ) {
        this.isEyeProtectionMode = isEyeProtectionMode
        saveLocalEyeProtectionMode(isEyeProtectionMode)
        setEyeProtectionMode(activity)
    }

    /**
     * 判断当前是否是护眼模式
     */
    fun isEyeProtectionMode() = isEyeProtectionMode

    /**
     * 设置颜色模式
     * @param activity 上下文
     */
    private fun setEyeProtectionMode(activity: Activity?) {
        if (activity != null) {
            if (isEyeProtectionMode) {
                if (!eyeProtectionHashMap.containsKey(activity)) {
                    // With no overlay yet, one is added and remembered. An existing overlay is
                    // only recolored, so a changed eyeProtectionColor shows without stacking
                    // views.
                    eyeProtectionHashMap[activity] = activity.eyeProtectionMode()
                } else {
                    eyeProtectionHashMap[activity]?.setBackgroundColor(
                        eyeProtectionColor
                    )
                }
            } else if (eyeProtectionHashMap.containsKey(activity)) {
                // With the mode off, the stored overlay is detached and its entry dropped.
                // Activities without an overlay are left alone.
                activity.removeEyeProtectionMode(
                    eyeProtectionHashMap[activity]
                )
                eyeProtectionHashMap.remove(activity)
            }
        }
    }
}
