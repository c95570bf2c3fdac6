/*
 * Connects the app to a third-party cashier payment SDK, configured through its shared
 * TTCJPayUtils singleton. init waits for the tracker's device id and then calls start, which sets
 * the server environment, context, app id, device id and a monitor, then initialises the SDK.
 * payOrder runs in the view model's scope on the IO dispatcher. It takes request parameters from
 * the caller or from the order service and passes them to pay. pay configures the singleton again
 * for this payment and executes it, and its observer turns the SDK's result code into onSuccess,
 * onFailure or no callback.
 */
package com.bytedance.edu.pony.launch

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.middleware.network.EAIResponseException
import com.bytedance.pony.module.service.IOrderService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference

object PayWrapper {
    fun init(context: Context) {
        // start only runs once the tracker reports a device id, so the SDK never receives an empty
        // did from this path.
        BDTracker.whenDidReady { did, iid ->
            start(context, did)
        }
    }

    fun start(context: Context, did: String) {
        // server type 1 is online, 2 is BOE
        TTCJPayUtils.getSingleInstance().setServerType(if (!EnvProvider.isBoe()) 1 else 2)
        // Each setter returns the same singleton, so all settings are in place before the final
        // init call.
        TTCJPayUtils.getSingleInstance()
            .setContext(context).setAid("3366")
            .setDid(did)
            .setMonitor(object : TTCJPayMonitor {
                override fun monitorEvent(
                    event: String?,
                    upload_values: JSONObject?,
                    upload_metrics: JSONObject?,
                    upload_category: JSONObject?,
                ) {
                    // Every SDK monitor event is passed unchanged to MonitorWrapper, null
                    // arguments included.
                    MonitorWrapper.monitorEvent(
                        event,
                        upload_values,
                        upload_metrics,
                        upload_category
                    )
                }
            }).init()
    }


    private fun pay(
        context: Activity,
        requestParams: Map<String, String>,
        onSuccess: () -> Unit,
        onFailure: (throwable: Throwable) -> Unit
    ) {
        // Every payment reconfigures the shared singleton. Risk info carries the runtime package
        // channel and iid, and the login token carries the tracker's session key.
        TTCJPayUtils.getSingleInstance().setContext(context).setAid("3366")
            .setDid(BDTracker.getDeviceId())
            .setRiskInfoParams(hashMapOf<String, Any>().apply {
                put("channel", PackageChannelUtil.getRuntimePackageChannel(context))
                put("iid", BDTracker.getIid())
            })
            .setTitleStr("支付")
            .setObserver(object : TTCJPayObserver {
                override fun onWebViewInit(webView: WeakReference<WebView>?) {
                }

                override fun onEvent(eventName: String?, params: MutableMap<String, String>?) {
                    val args = JSONObject()
                    // Null or empty params produce an empty JSON object, so the event is still
                    // logged, just with no arguments.
                    if (!params.isNullOrEmpty()) {
                        params.forEach { entry ->
                            args.put(entry.key, entry.value)
                        }
                    }
                    // An event with a null name is not logged.
                    eventName?.let { name -> BDTracker.onEvent(name, args) }
                }

                override fun onPayCallback(result: TTCJPayResult) {
                    // Code 0 releases the SDK and calls onSuccess. Codes 106 and 110 release
                    // nothing and call neither callback. Any other code, such as 104, releases the
                    // SDK and calls onFailure with an Exception whose message ends in that code.
                    when (result.code) {
                        0 -> {
                            TTCJPayUtils.getInstance().releaseAll()
                            onSuccess()
                        }
                        // no callback for codes 106 and 110
                        106, 110 -> {
                        }
                        else -> {
                            TTCJPayUtils.getSingleInstance().releaseAll()
                            onFailure(Exception("错误码: ${result.code}"))
                        }
                    }
                }

                override fun onMonitor(event: String?, code: Int, data: JSONObject?) {

                }

            })
            .setRequestParams(requestParams)
            .setLoginToken(hashMapOf<String, Any>().apply {
                put("sessionid", BDTracker.getSessionKey())
            })
            .execute()
    }

    /**
     * Either a supplied cashier parameter map or the order service's response for orderId becomes
     * the SDK request.
     */
    fun payOrder(
        viewModel: ViewModel,
        context: Activity,
        orderId: String,
        cashDeskParamsMap: Map<String, String>? = null,
        onSuccess: () -> Unit,
        onFailure: (throwable: Throwable) -> Unit
    ) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null or empty map falls back to IOrderService.payOrder, whose result is cast
                // to a string map.
                val requestParams = cashDeskParamsMap?.takeIf { it.isNotEmpty() } ?: run {
                    val orderService = ServiceManager.getService(IOrderService::class.java)
                    orderService.payOrder(orderId) as Map<String, String>
                }
                // The parameters are copied into a new HashMap before they reach the SDK.
                pay(context, HashMap<String, String>(requestParams), onSuccess, onFailure)
            } catch (exception: EAIResponseException) {
                withContext(Dispatchers.Main.immediate) {
                    onFailure.invoke(exception)
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main.immediate) {
                    onFailure.invoke(exception)
                }
            }
        }
    }
}
