/*
 * Configures a shared payment SDK instance once the tracker reports a device id, and runs payments
 * that report back through a caller's success and failure callbacks. init registers a listener
 * whose callback runs start. start sets the server type, context, app id, device id and a monitor
 * that forwards to MonitorWrapper, then initializes the SDK. pay sets up the same instance again
 * with the activity, risk info, request params, session token and an observer, then executes.
 */
package com.bytedance.pony.xspace.pay

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import org.json.JSONObject
import java.lang.ref.WeakReference

object PayWrapper {

    fun init(context: Context) {
        // SDK setup waits for this callback so that setDid receives a device id from the tracker.
        BDTracker.whenDidReady(object : BDTracker.IDeviceIdChangeListener {
            override fun onDidChanged(
                did: String,
                installId: String
            ) {
                start(context, did)
            }
        })
    }

    private fun start(context: Context, did: String) {
        // BOE 环境用 2，否则用 1
        TTCJPayUtils.getSingleInstance()
            .setServerType(if (EnvProvider.isBoe()) 2 else 1)
        TTCJPayUtils.getSingleInstance()
            .setContext(context)
            .setAid("YOUR_APP_ID")
            .setDid(did)
            .setMonitor(object : TTCJPayMonitor {
                override fun monitorEvent(
                    event: String?,
                    params: JSONObject?,
                    logType: JSONObject?,
                    logInfo: JSONObject?
                ) {
                    // orEmpty turns a null event into an empty string, while the three JSON
                    // arguments are passed on unchanged, nulls included.
                    MonitorWrapper.monitorEvent(event.orEmpty(), params, logType, logInfo)
                }
            })
            .init()
    }

    fun pay(
        context: Activity,
        requestParams: Map<String, String>?,
        onSuccess: () -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        TTCJPayUtils.getSingleInstance()
            .setContext(context)
            .setAid("YOUR_APP_ID")
            .setDid(BDTracker.getDeviceId())
            .setRiskInfoParams(hashMapOf<String, String>().apply {
                // Risk info carries the runtime package channel of the activity and the tracker's
                // install id.
                put("channel", PackageChannelUtil.getRuntimePackageChannel(context))
                put("iid", BDTracker.getIid())
            })
            .setTitleStr("支付")
            .setObserver(object : TTCJPayObserver {
                override fun onWebViewInit(webView: WeakReference<WebView>?) {}

                override fun onMonitor(event: String?, code: Int, data: JSONObject?) {}

                override fun onEvent(eventName: String?, params: Map<String, String>?) {
                    // A null params map gives an empty JSONObject, and a null event name drops the
                    // event.
                    val json = JSONObject()
                    params?.onEach {
                        json.put(it.key, it.value)
                    }
                    eventName?.let {
                        BDTracker.onEvent(it, json)
                    }
                }

                override fun onPayCallback(result: TTCJPayResult) {
                    // Example: code 0 releases the SDK, then calls onSuccess. Codes 106 and 110
                    // call neither callback, so the caller gets no result for them. Any other
                    // code, say 3, releases the SDK and calls onFailure with an Exception whose
                    // message ends in 3.
                    when (result.code) {
                        0 -> {//支付成功
                            TTCJPayUtils.getInstance().releaseAll()
                            onSuccess()
                        }
                        106 -> {// 忽略，不回调
                        }
                        110 -> {// 忽略，不回调
                        }
                        else -> {
                            TTCJPayUtils.getSingleInstance().releaseAll()
                            onFailure(Exception("错误码: ${result.code}"))
                        }
                    }
                }
            })
            .setRequestParams(requestParams)
            .setLoginToken(hashMapOf(
                "sessionid" to BDTracker.getSessionKey()
            ))
            .execute()
    }
}
