/*
 * Pauses the lesson video and shows an alert when the device is online but not on wifi. start
 * stores the context, alert view and two video callbacks. If already on mobile data it alerts at
 * once; otherwise it registers NetworkChangeReceiver, whose broadcasts re-run the same check. The
 * alert flag lives in the companion object, so all instances share it. destroy unregisters the
 * receiver and drops the callbacks and references.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.service.AlertReason
import com.bytedance.edu.pony.lesson.common.service.FinishReason
import com.bytedance.edu.pony.lesson.player.R
import com.bytedance.trans.common.TransAlertView
import kotlin.Triple

/**
 * @desc 网络监听，在非wifi下暂停播放并弹框
 */
class LessonNetMonitor {

    /**
     * Created and registered together in start's listening branch; destroy unregisters it and sets
     * it back to null.
     */
    private var networkChangeReceiver: NetworkChangeReceiver? = null

    /**
     * Called with false to pause on mobile data and with true when the user picks continue;
     * destroy swaps it for a no-op so a late call does nothing.
     */
    private var videoAction: (play: Boolean) -> Unit = {}

    /**
     * Checked before alerting: when it returns false, no alert is shown, so a video that is not
     * playing is left alone.
     */
    private var videoPlaying: () -> Boolean = { false }

    private var context: Context? = null

    private var alertView: TransAlertView? = null
    /**
     * Stops the receiver from being registered twice when start is called again on the same
     * instance; destroy does not reset it.
     */
    private var hasStartListening = false

    companion object {
        /**
         * Shared by every instance; once showAlert sets it, start on any instance returns at once
         * and showAlert shows nothing more.
         */
        private var showMobileNetAlert = false
    }

    fun start(
        context: Context,
        alertView: TransAlertView,
        videoAction: (play: Boolean) -> Unit,
        videoPlaying: () -> Boolean
    ) {
        if (showMobileNetAlert) {
            return
        }
        this.context = context
        this.videoAction = videoAction
        this.videoPlaying = videoPlaying
        this.alertView = alertView
        // On wifi or with no network at start the receiver is registered, so a later switch to
        // mobile data is noticed.
        if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context)) {
            showAlert()
        } else {
            if (!hasStartListening) {
                hasStartListening = true
                val filter = IntentFilter().apply {
                    addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                }.also {
                    networkChangeReceiver = NetworkChangeReceiver()
                }
                context.registerReceiver(networkChangeReceiver, filter)
            }
        }
    }

    private fun showAlert() {
        // 非wifi提示逻辑
        if (!showMobileNetAlert && videoPlaying()) {
            // Set before the alert is shown, so further broadcasts while it is open do not stack
            // more alerts.
            showMobileNetAlert = true
            videoAction(false)
            GLessonContext.tracker.onEvent(
                "abnormal_show", hashMapOf("type" to "flow_nowifi")
            )
            GLessonContext.tracker.setSwitchPosition("flow_nowifi")
            // Dismissing only records the tracker position and hides the view; it does not resume
            // playback.
            alertView?.setDismissCallback {
                GLessonContext.tracker.setSwitchPosition("flow_end")
                alertView?.dismiss()
            }
            alertView?.alert(
                AlertReason.LessonNotWiFi,
                title = null,
                content = context?.getString(R.string.player_no_wifi_alert),
                neg = Triple(context?.getString(R.string.player_exit) ?: "", false) {
                    GLessonContext.tracker.onEvent(
                        "click_button", hashMapOf(
                            "type" to "flow_nowifi",
                            "button_type" to "quit_lesson"
                        )
                    )
                    GLessonContext.player?.finish(FinishReason.MobileNet)
                },
                pos = Triple(context?.getString(R.string.player_go_on) ?: "", true) {
                    GLessonContext.tracker.onEvent(
                        "click_button", hashMapOf(
                            "type" to "flow_nowifi",
                            "button_type" to "continue_lesson"
                        )
                    )
                    videoAction(true)
                    this.destroy()
                },
                maintainCurrentScreenOrientation = false,
                isDialog = false,
            )
        }
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any of the three registered actions re-runs the same mobile-data check that start
            // makes.
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION
                || intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION
                || intent.action == WifiManager.NETWORK_STATE_CHANGED_ACTION
            ) {
                if (NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifi(context)) {
                    // 处理非wifi状态的逻辑
                    showAlert()
                }
            }
        }
    }

    fun destroy() {
        videoAction = {}
        videoPlaying = { false }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets destroy go on to clear the remaining fields.
        try {
            networkChangeReceiver?.let {
                context?.unregisterReceiver(it)
            }
        } catch (e: IllegalArgumentException) {
            // ignore
        }
        networkChangeReceiver = null
        context = null
        alertView = null
    }
}
