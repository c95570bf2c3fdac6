/*
 * Keeps a stack of the app's live activities in creation order, plus a foreground/background flag,
 * both fed by the lifecycle callbacks that init registers. init must run first, because reading
 * the lateinit application before it throws. The callbacks add an activity on create, remove it on
 * destroy, and count started activities to flip isBackground and notify the registered listeners.
 * The query methods read the shared sActivityStack. getValidTopActivity and the methods built on
 * it also pop finishing activities off the top.
 */
package com.bytedance.edu.pony.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * 应用工具类
 */

object AppUtilsCenter {

    /**
     * The getter is renamed for Java so it does not clash with the explicit getApplication()
     * method below.
     */
    @get:JvmName("application")
    lateinit var application:Application
        private set

    fun init(application: Application) {
        init(application, ActivityStackLifecycleCallbacks())
    }

    /**
     * Calling init again registers another callbacks object, and each one keeps its own start
     * count and fires the shared listeners on its own.
     */
    fun init(application: Application, callbacks: ActivityStackLifecycleCallbacks) {
        this.application = application
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    fun getApplication(): Application {
        return application
    }

    /**
     * Walks from the top down and returns the nearest non-finishing activity below curActivity.
     * For example, with [A, B, C], cur = C and B finishing, it returns A. If cur is null or not in
     * the stack, the result is null.
     */
    fun getPreviousActivity(curActivity: Activity?): Activity? {
        val sz = sActivityStack.size
        var res: Activity? = null

        // 找 curActivity，再找 curActivity 前一个
        var found = false
        for (i in sz - 1 downTo 0) {
            val act = sActivityStack[i]
            if (found) {
                if (act.isFinishing) {
                    continue
                }
                res = act

                // 找到 curActivity 前一个未 finishing activity
                break
            }

            if (sActivityStack[i] === curActivity) {
                found = true
            }
        }
        return res
    }

    /**
     * 返回栈中倒数第二个 Activity，否则返回 null
     * @return
     */
    @Synchronized
    fun getPreviousActivity(): Activity? {
        // 至少有两个Activity，否则取不到 getPreviousActivity
        return if (sActivityStack.size >= 2) {
            // Takes index size-2 without filtering, so [A, B, C] gives B even if B is finishing.
            sActivityStack[sActivityStack.size - 2]
        } else null
    }

    /**
     * The last element is the most recently created activity that has not been destroyed.
     */
    fun getTopActivity(): Activity? {
        return if (sActivityStack.isEmpty()) {
            null
        } else sActivityStack.last
    }

    @Synchronized
    fun getActivityStack(): Array<Activity?> {
        // Copies into a new array, so later pushes and pops on the stack do not change the result.
        val resultActivities = arrayOfNulls<Activity>(sActivityStack.size)
        sActivityStack.toArray(resultActivities)
        return resultActivities
    }


    /**
     * 返回首先过滤 Finish 之后，再返回栈中最后一个 Activity，否则返回 null
     * @return
     */
    @Synchronized
    fun getValidTopActivity(): Activity? {
        // Pops a finishing top and recurses. With [A, B, C] where B and C are finishing, it
        // removes C and then B and returns A. An empty stack gives null.
        var activity = getTopActivity()
        if (activity != null && activity.isFinishing) {
            sActivityStack.removeLast()
            activity = getValidTopActivity()
        }
        return activity
    }

    /**
     * 返回首先过滤 Finish 与非当前 Activity 之后，再返回栈中前一个 Activity，否则返回 null
     * @return
     */
    @Synchronized
    fun getValidSecondTopActivity(): Activity? {
        // The top is cleaned first, then the nearest non-finishing activity below it is found.
        return getPreviousActivity(getValidTopActivity())
    }

    /**
     * 是否为当前有效 TopActivity
     *
     * @return
     */
    @Synchronized
    fun isValidTopActivity(activity: Activity?): Boolean {
        // Also pops finishing activities from the top as a side effect of getValidTopActivity.
        return if (activity == null) false else activity == getValidTopActivity()
    }

    val isAppBackground: Boolean
        get() = isBackground

    interface OnAppStatusChangedListener {
        /**
         * 从后台到前台回调
         * @param activity  在前台获取的第一帧所在的Activity
         * @param isAppLaunch  是否为app启动情况
         */
        fun onForeground(activity: Activity, isAppLaunch: Boolean)

        /**
         * 从前台到后台回调
         */
        fun onBackground()
    }

    class ActivityStackLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * The number of activities started but not yet stopped; 0 means background.
         */
        private var activityStartCount = 0
        /**
         * True until the first onForeground call, so listeners can tell a launch from a return.
         */
        private var isAppLaunch = true

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            //将Activity压入栈，并且确保了sActivityStack里只存在一个该Activity
            sActivityStack.remove(activity)
            // Remove-then-add moves an existing entry to the top instead of duplicating it.
            sActivityStack.add(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            //统计启动的Activity的数量，如果从0增加到1，就说明从后台到前台
            activityStartCount++
            if (activityStartCount == 1) {
                // Since isBackground starts true, the very first start also counts as coming to
                // the foreground.
                if (isBackground) {
                    isBackground = false
                    // 回调到前台
                    for (listener in sAppStatusChangedListeners) {
                        listener.onForeground(activity, isAppLaunch)
                    }
                    isAppLaunch = false
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            // Going from 1 to 0 means the last visible activity stopped.
            activityStartCount--
            if (activityStartCount == 0) {
                //从前台到后台
                isBackground = true
                for (listener in sAppStatusChangedListeners) {
                    listener.onBackground()
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            sActivityStack.remove(activity)
        }
    }

    fun registerAppStatusListener(statusListener: OnAppStatusChangedListener) {
        sAppStatusChangedListeners.add(statusListener)
    }

    fun unregisterAppStatusListener(statusListener: OnAppStatusChangedListener) {
        sAppStatusChangedListeners.remove(statusListener)
    }

    /**
     * Ordered oldest first; last is the top.
     */
    private val sActivityStack = LinkedList<Activity>()
    private val sAppStatusChangedListeners = LinkedList<OnAppStatusChangedListener>()
    private var isBackground = true

}
