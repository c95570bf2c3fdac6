/*
 * Initializes the push service from a PushConfig when run as a Runnable. run builds an AppInfo and
 * a Configuration, hands them to initOnApplication, and only then sets the shared isInitPush flag.
 * The Configuration wires up two callbacks: a click listener that opens the notification's target
 * through startPushIntent, and an event callback that forwards push analytics to AppLog.
 */
package com.bytedance.edu.pony.push

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.applog.AppLog
import com.bytedance.common.utility.StringUtils
import com.bytedance.push.AppInfo
import com.bytedance.push.BDPush
import com.bytedance.push.Configuration
import com.bytedance.push.PushBody
import com.bytedance.push.interfaze.IEventSender
import com.bytedance.push.interfaze.OnPushClickListener
import com.ss.android.common.util.ToolUtils
import org.json.JSONObject

class PushInitializer(val application:Application, val config:PushConfig):Runnable {
    companion object{
        /**
         * Shared across instances; it stays false if initOnApplication throws, because the
         * assignment comes after that call.
         */
        var isInitPush = false
    }


    override fun run() {
        doInitPushInternal()
    }

    private fun doInitPushInternal(){
        initPush()
        isInitPush = true
    }

    private fun initPush(){
        BDPush.getPushService().initOnApplication(getConfiguration())
    }

    private fun getConfiguration():Configuration{
        val configuration = Configuration.Builder(application, getAppInfo(), config.pushBaseUrl)
            .withDebug(false)
            .isI18n(false)
            .withProcess(ToolUtils.getCurProcessName(application))
            .withPushClickListener { context, pushType, body ->
                startPushIntent(context,pushType,body)
                // The listener returns a JSON object carrying only the push title.
                JSONObject().apply { put("title",body.title) }
            }
            .withPushEventCallback(object : IEventSender{
                override fun onEventV3(eventName: String, params: JSONObject?) {
                    AppLog.onEventV3(eventName,params)
                }

                // The context argument is ignored; the remaining arguments pass straight through
                // to AppLog.onEvent.
                override fun onEvent(context: Context?, category: String, tag: String, label: String, value: Long, ext_value: Long, ext_json: JSONObject?) {
                    AppLog.onEvent(category,tag,label,value,ext_value,ext_json)
                }

            })
            .build()
        return configuration
    }

    private fun getAppInfo(): AppInfo {
        val appInfo = AppInfo()
        appInfo.setAid(config.aid)
        appInfo.setAppName(config.appName)
        appInfo.setChannel(config.channel)
        appInfo.setUpdateVersionCode(config.updateVersionCode)
        appInfo.setVersionCode(config.versionCode)
        appInfo.setVersionName(config.versionName)
        return appInfo
    }

    // Opens the push's open_url, falling back to the app's launch intent
    private fun startPushIntent(context: Context, pushType: Int, body: PushBody) {
        // Starts empty so that the empty-URL branch and the catch block can replace it with the
        // launch intent.
        var intent: Intent = Intent()
        try {
            if (StringUtils.isEmpty(body.open_url)) {
                intent = ToolUtils.getLaunchIntentForPackage(context, context.packageName)
            } else {
                // For a non-empty URL, the intent views that URI in a new task and carries
                // notification extras, including the push id and push type.
                val uri = Uri.parse(body.open_url)
                intent.action = Intent.ACTION_VIEW
                intent.data = uri
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("from_notification", true)
                intent.putExtra("msg_from", 1)
                intent.putExtra("msg_id", body.id)
                intent.putExtra("message_from", pushType)
                if (!StringUtils.isEmpty(body.extra)) {
                    intent.putExtra("message_extra", body.extra)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while building the view intent falls back to simply opening the app.
            intent = ToolUtils.getLaunchIntentForPackage(context, context.packageName)

        }

        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // If starting the view intent throws, the app's launch intent is started instead.
            val launchIntent: Intent = ToolUtils.getLaunchIntentForPackage(context, context.packageName)
            context.startActivity(launchIntent)
            e.printStackTrace()
        }
    }
}
