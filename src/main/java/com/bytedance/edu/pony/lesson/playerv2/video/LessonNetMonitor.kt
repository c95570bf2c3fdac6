/*
 * Warns the learner when the lesson plays over mobile data. If start finds a non-Wi-Fi connection,
 * it pauses the video and shows the alert at once. If start finds Wi-Fi, it registers a receiver
 * that shows the alert when a later change leaves a non-Wi-Fi network connected. The alert's
 * continue button resumes playback and destroys the monitor, and its exit button finishes the
 * lesson. A companion flag stops the alert from being shown a second time.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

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
import com.bytedance.edu.pony.lesson.playerv2.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.trans.common.TransAlertView

class LessonNetMonitor {
    private var context: Context? = null
    private var alertView: TransAlertView? = null
    private var videoWidget: SimpleLessonVideoWidget? = null
    private var networkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * Stays true after destroy, so a later start on Wi-Fi returns early without registering a
     * receiver.
     */
    private var hasStartListening = false

    fun start(context: Context, alertView: TransAlertView, videoWidget: SimpleLessonVideoWidget) {
        if (PatchProxy.proxy(arrayOf(context, alertView, videoWidget), this, changeQuickRedirect, false, 6208).isSupported) return

        // Once any monitor has shown the alert, start does nothing, not even register a receiver.
        if (showMobileNetAlert)
            return

        // The context is replaced only while no receiver is registered, so destroy unregisters
        // from the same context the receiver was registered with.
        if (networkChangeReceiver == null) this.context = context
        this.alertView = alertView
        this.videoWidget = videoWidget

        // With no connection nothing is shown and no receiver is registered, so a later switch to
        // mobile data goes unnoticed unless start runs again.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            //无网络，不处理
        } else if (!NetworkUtils.isWifi(context)) {
            //移动网络
            showAlert()
        } else {
            if (hasStartListening) return
            //启动时为wifi
            hasStartListening = true
            val filter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            }
            networkChangeReceiver = NetworkChangeReceiver()
            context.registerReceiver(networkChangeReceiver, filter)
        }
    }

    private fun showAlert() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6209).isSupported) return

        // The flag is set before the alert is built, so repeated broadcasts from one network
        // change cannot stack alerts.
        if (showMobileNetAlert)
            return
        showMobileNetAlert = true
        videoWidget?.pause()
        GLessonContext.tracker.onEvent("abnormal_show", hashMapOf("type" to "flow_nowifi"))
        GLessonContext.tracker.setSwitchPosition("flow_nowifi")
        // Dismissing only records the flow_end position and closes the view; it does not resume
        // the paused video.
        alertView?.setDismissCallback {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6205).isSupported) return@setDismissCallback
            GLessonContext.tracker.setSwitchPosition("flow_end")
            alertView?.dismiss()
        }
        alertView?.alert(
            AlertReason.LessonNotWiFi,
            content = context?.getString(R.string.player_no_wifi_alert),
            secondBtnData = Triple(context?.getString(R.string.player_exit) ?: "", false) {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6206).isSupported) return@Triple
                GLessonContext.tracker.onEvent("click_button", hashMapOf("type" to "flow_nowifi", "button_type" to "quit_lesson"))
                // Exit finishes the lesson with FinishReason.MobileNet; if GLessonContext.player
                // is null, nothing happens.
                GLessonContext.player?.finish(FinishReason.MobileNet)
            },
            firstBtnData = Triple(context?.getString(R.string.player_go_on) ?: "", true) {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6207).isSupported) return@Triple
                GLessonContext.tracker.onEvent("click_button", hashMapOf("type" to "flow_nowifi", "button_type" to "continue_lesson"))
                videoWidget?.play()
                // Continue resumes playback and then unregisters the receiver, so this monitor
                // stops watching network changes.
                destroy()
            },
            isReason = false,
            isAds = false
        )

        alertView?.setMessageTextGravity(Gravity.CENTER)
    }

    fun destroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6211).isSupported) return

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is swallowed so that destroy may run more than once.
        try {
            if (networkChangeReceiver != null) {
                context?.unregisterReceiver(networkChangeReceiver)
            }
        } catch (e: IllegalArgumentException) {
        }
        networkChangeReceiver = null
        context = null
        alertView = null
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (PatchProxy.proxy(arrayOf(context, intent), this, receiverChangeQuickRedirect, false, 6204).isSupported) return

            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action
                || WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action
                || WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action
            ) {
                // Only a connected non-Wi-Fi network triggers the alert; losing the connection or
                // returning to Wi-Fi is ignored.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (!NetworkUtils.isWifi(context)) {
                        showAlert()
                    }
                }
            }
        }
    }

    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private var receiverChangeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Shared by every monitor in the process and only ever set to true here, so the
         * mobile-data alert appears at most once.
         */
        private var showMobileNetAlert: Boolean = false
    }
}
