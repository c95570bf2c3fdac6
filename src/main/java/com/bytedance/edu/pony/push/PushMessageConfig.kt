/*
 * Starts the BDPush service with did, iid and udid, and forwards app settings JSON to it.
 * onDidChanged passes the identifiers to a ThreadPlus runnable, which calls tryConfigPendingPush.
 * That path starts the service at most once, and only once PushInitializer.isInitPush is true and
 * did is non-empty. An AtomicBoolean shared across threads records whether that one-time start is
 * still pending.
 */
package com.bytedance.edu.pony.push

import android.content.Context

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.concurrent.ThreadPlus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.push.BDPush

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/**
 * 推送消息相关配置
 */
object PushMessageConfig : IDeviceIdUpdateListener {
    private val TAG = "BDPush"
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Starts true and is cleared by the first pending start that succeeds, so later did changes do
     * not start the service again.
     */
    private val mPendingConfigPush = AtomicBoolean(true)

    fun tryConfigPush(did: String, iid: String, udid: String) {
        if (PatchProxy.proxy(arrayOf<Any>(did, iid, udid), this, changeQuickRedirect, false, 12228).isSupported) {
            return
        }
        Logger.i(TAG, "MessageConfig:tryConfigPush:$did  $iid $udid")
        BDPush.getPushService().start(did, iid, udid)
    }

    fun tryConfigPendingPush(did: String, iid: String, udid: String) {
        if (PatchProxy.proxy(arrayOf<Any>(did, iid, udid), this, changeQuickRedirect, false, 12230).isSupported) {
            return
        }
        Logger.i(TAG, "MessageConfig:tryConfigPendingPush:${PushInitializer.isInitPush}  did:$did")
        //消息初始化完毕,且配置了push没被消费
        if (PushInitializer.isInitPush && did.isNotEmpty() && mPendingConfigPush.getAndSet(false)) {
            tryConfigPush(did, iid, udid)
        }
    }

    fun onGetAppSettingData(context: Context, appData: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(context, appData), this, changeQuickRedirect, false, 12229).isSupported) {
            return
        }
        BDPush.getPushService().updateSettings(context, appData)
    }

    override fun onDidChanged(did: String?, iid: String?, udid: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(did, iid, udid), this, changeQuickRedirect, false, 12227).isSupported) {
            return
        }
        ThreadPlus.submitRunnable(Runnable { tryConfigPendingPush(did ?: "", iid ?: "", udid ?: "") })
    }
}
