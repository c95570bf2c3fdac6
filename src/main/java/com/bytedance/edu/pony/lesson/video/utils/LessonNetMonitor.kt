/*
 * Shows a mobile-data warning during a lesson. start checks the current connection: on a non-Wi-Fi
 * connection it shows the alert at once. With Wi-Fi or no network, it registers
 * NetworkChangeReceiver, which shows the alert when a later broadcast finds a non-Wi-Fi
 * connection. The companion flag showMobileNetAlert is shared by every instance, so once set,
 * start and showAlert return early everywhere. Choosing Continue resumes the video and calls
 * destroy, which unregisters the receiver and clears the held references. Choosing Exit finishes
 * the lesson.
 */
package com.bytedance.edu.pony.lesson.video.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.Gravity

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.AlertReason
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.R
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer
import com.bytedance.trans.common.TransAlertView

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Proxy
import me.ele.lancet.base.annotations.Skip
import me.ele.lancet.base.annotations.TargetClass

class LessonNetMonitor {
    /**
     * Used to register and unregister the receiver and to read alert strings.
     */
    private var context: Context? = null
    private var alertView: TransAlertView? = null
    /**
     * destroy does not reset this, so the same instance never registers a second receiver.
     */
    private var hasStartListening = false
    private var videoWidget: IVideoWidget? = null
    private var networkChangeReceiver: NetworkChangeReceiver? = null

    fun start(context: Context, alertView: TransAlertView, videoWidget: IVideoWidget) {
        if (showMobileNetAlert) {
            return
        }
        // The context is replaced only while no receiver exists, so destroy unregisters through
        // the same context that registered.
        if (networkChangeReceiver == null) this.context = context
        this.alertView = alertView
        this.videoWidget = videoWidget
        //移动网络时提示，wifi或无网络时监听网络变化
        if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context)) {
            showAlert()
        } else {
            if (hasStartListening) {
                return
            }
            hasStartListening = true
            val filter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            }
            networkChangeReceiver = NetworkChangeReceiver()
            // Registration goes through the companion wrapper, which may fall back to
            // ReceiverRegisterCrashOptimizer when the direct call throws.
            com_bytedance_edu_pony_lesson_video_utils_LessonNetMonitor_com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(context, networkChangeReceiver!!, filter)
        }
    }

    private fun showAlert() {
        if (showMobileNetAlert) {
            return
        }
        // The flag is set before the alert is built, so repeated broadcasts cannot stack alerts.
        showMobileNetAlert = true
        videoWidget?.pause()
        GLessonContext.tracker.onEvent("abnormal_show", hashMapOf("type" to "flow_nowifi"))
        GLessonContext.tracker.setSwitchPosition("flow_nowifi")
        // Dismissing only records the position and closes the view. It does not resume the video.
        alertView?.setDismissCallback {
            GLessonContext.tracker.setSwitchPosition("flow_end")
            alertView?.dismiss()
        }
        alertView?.alert(
            reason = AlertReason.LessonNotWiFi,
            null,
            message = context?.getString(R.string.player_no_wifi_alert),
            left = Triple(context?.getString(R.string.player_exit).orEmpty(), false) {
                GLessonContext.tracker.onEvent("click_button", hashMapOf("type" to "flow_nowifi", "button_type" to "quit_lesson"))
                GLessonContext.player?.finish(FinishReason.MobileNet)
            }, right = Triple(context?.getString(R.string.player_go_on).orEmpty(), true) {
                GLessonContext.tracker.onEvent("click_button", hashMapOf("type" to "flow_nowifi", "button_type" to "continue_lesson"))
                videoWidget?.play()
                // Accepting mobile data stops further listening. videoWidget is left set.
                destroy()
            },
            false,
            false
        )
        alertView?.setMessageTextGravity(
            Gravity.CENTER
        )
    }

    fun destroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that case is swallowed.
            networkChangeReceiver?.let {
                context?.unregisterReceiver(it)
            }
        } catch (e: IllegalArgumentException) {
            //未注册时忽略
        }
        networkChangeReceiver = null
        context = null
        alertView = null
    }

    inner class NetworkChangeReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action
                || WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action
                || WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action
            ) {
                // The receiver ignores the intent extras and re-reads the current connection.
                // showAlert's flag makes repeated matches harmless.
                if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context)) {
                    showAlert()
                }
            }
        }

    }

    companion object {
        /**
         * Lancet annotations route Context.registerReceiver calls to this wrapper. The
         * ReceiverRegisterCrashOptimizer class itself is skipped.
         */
        @Proxy("registerReceiver")
        @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
        @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
        @JvmStatic
        fun com_bytedance_edu_pony_lesson_video_utils_LessonNetMonitor_com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? {
            return try {
                context.registerReceiver(receiver, filter)
            } catch (e: Exception) {
                // The optimizer handles registration only when fixedOpen() returns true. Otherwise
                // the original exception is rethrown.
                if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                    ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter)
                } else {
                    throw e
                }
            }
        }

        //是否已显示过 流量提示
        private var showMobileNetAlert = false
    }
}
