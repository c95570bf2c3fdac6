/*
 * Wraps the analytics SDK. init configures and starts it, and registers an observer that keeps
 * device and install ids in a lock-guarded cache, persists them and passes changes to registered
 * listeners. getDeviceId and getIid read that cache first, then persisted storage, then the SDK.
 * The remaining methods forward events, headers, the user id and common params straight to AppLog.
 * Separate locks guard the id cache and the listener list.
 */
package com.bytedance.edu.pony.launch

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.util.EventsSenderUtils
import com.bytedance.edu.pony.env.EnvProvider
import com.bytedance.edu.pony.framework.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.keva.PonySpWrapper

import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import org.json.JSONObject

object BDTracker {

    /**
     * Invoked while mListenerLock is held, so a listener that registers or unregisters from inside
     * the callback on the same thread re-enters the reentrant lock instead of blocking.
     */
    interface IDeviceIdChangeListener {
        fun onDidChanged(did: String, installId: String)
    }

    private val TAG = javaClass.simpleName

    @Volatile
    private var mDeviceId = ""
    @Volatile
    private var mInstallId = ""
    var sessionKey = ""

    private val mIdLock = ReentrantLock()
    private val mListenerLock = ReentrantLock()

    private val mListenerContainer = LinkedList<IDeviceIdChangeListener>()

    fun init(context: Context, initConfig: InitConfig, isLogin: Boolean) {
        // When EnvProvider.isBoe() is true, both the SDK config and the persisted ids are cleared,
        // so getDeviceId and getIid fall through to the SDK instead of returning previously stored
        // ids.
        if (EnvProvider.isBoe()) {
            initConfig.clearDidAndIid("clearAndDidIid")
            clearDidAndIid()
        }
        // Set on the config before AppLog.init reads it.
        initConfig.setNetworkClient(SSNetWorkAdapter())
        if (PackageChannelUtil.isLocalTest(context)) {
            EventsSenderUtils.setEventsSenderEnable(true)
            EventsSenderUtils.setEventVerifyHost("https://log.snssdk.com")
        }
        AppLog.init(context, initConfig)
        setLoginHeader(isLogin)
        AppLog.setHeaderInfo("device_variety", "android")
        AppLog.setHeaderInfo("event_position", "app")

        AppLog.addDataObserver(object : IDataObserver {
            private fun notifyListener(did: String, installId: String) {
                mListenerLock.withLock {
                    // 复制一份再遍历，回调中注册/反注册不影响本次通知
                    val listeners = mListenerContainer.clone() as LinkedList<IDeviceIdChangeListener>
                    for (listener in listeners) {
                        listener.onDidChanged(did, installId)
                    }
                }
            }

            override fun onIdLoaded(did: String, iid: String, ssid: String) {
                mIdLock.withLock {
                    // Only the first load fills the cache; newer cached ids are kept, and then
                    // neither stored nor announced again.
                    if (TextUtils.isEmpty(mDeviceId)) {
                        mDeviceId = did
                        mInstallId = iid
                    } else if (mDeviceId != did || mInstallId.isNotEmpty() && mInstallId != iid) {
                        return
                    }
                }
                // Persisting and notifying happen outside mIdLock, so listener callbacks never run
                // while the id lock is held.
                PonySpWrapper.putString("key_device_id", did)
                PonySpWrapper.putString("key_install_id", iid)
                notifyListener(did, iid)
            }

            override fun onRemoteIdGet(
                changed: Boolean,
                oldDid: String,
                newDid: String,
                oldIid: String,
                newIid: String,
                oldSsid: String,
                newSsid: String
            ) {
                // Unlike onIdLoaded, a remote id result always overwrites the cache, then persists
                // and notifies, whatever the changed flag says.
                mIdLock.withLock {
                    mDeviceId = newDid
                    mInstallId = newIid
                }
                PonySpWrapper.putString("key_device_id", newDid)
                PonySpWrapper.putString("key_install_id", newIid)
                notifyListener(newDid, newIid)
            }

            override fun onRemoteConfigGet(changed: Boolean, config: JSONObject) {
            }

            override fun onAbVidsChange(vids: String?, extVids: String?) {
            }

            override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject) {
            }
        })
    }

    private fun clearDidAndIid() {
        PonySpWrapper.putString("key_device_id", "")
        PonySpWrapper.putString("key_install_id", "")
    }

    fun onResume(context: Context) {
        AppLog.onResume(context)
    }

    fun onPause(context: Context) {
        AppLog.onPause(context)
    }

    fun onEvent(event: String, params: Bundle) {
        AppLog.onEventV3(event, params)
    }

    fun onEvent(event: String, params: JSONObject?) {
        AppLog.onEventV3(event, params)
    }

    fun onEvent(event: String) {
        AppLog.onEventV3(event)
    }

    fun setUserId(userId: Long) {
        AppLog.setUserID(userId)
    }

    fun getUserId(): String {
        return AppLog.getUserID()
    }

    /**
     * The fast path returns the cached id under the lock; otherwise the slower lookup runs
     * unlocked, preferring the persisted value and then AppLog.getDid().
     */
    fun getDeviceId(): String {
        mIdLock.withLock {
            if (!TextUtils.isEmpty(mDeviceId)) {
                return mDeviceId
            }
        }
        var did = PonySpWrapper.getString("key_device_id", "")
        if (TextUtils.isEmpty(did)) {
            did = AppLog.getDid()
        }
        // Re-checks before writing, so an id set meanwhile by an observer callback wins over the
        // value just looked up; the return gives whatever the cache holds after that.
        mIdLock.withLock {
            if (TextUtils.isEmpty(mDeviceId)) {
                mDeviceId = did!!
            }
        }
        return mDeviceId
    }

    /**
     * Same three-step lookup as getDeviceId, for the install id, with AppLog.getIid() as the last
     * source.
     */
    fun getIid(): String {
        mIdLock.withLock {
            if (!TextUtils.isEmpty(mInstallId)) {
                return mInstallId
            }
        }
        var iid = PonySpWrapper.getString("key_install_id", "")
        if (TextUtils.isEmpty(iid)) {
            iid = AppLog.getIid()
        }
        mIdLock.withLock {
            if (TextUtils.isEmpty(mInstallId)) {
                mInstallId = iid!!
            }
        }
        return mInstallId
    }

    fun getOpenUDid(): String {
        return AppLog.getOpenUdid()
    }

    fun setHeaderInfo(key: String, value: String) {
        AppLog.setHeaderInfo(key, value)
    }

    fun setHeaderInfo(custom: HashMap<String, Any>) {
        AppLog.setHeaderInfo(custom)
    }

    /**
     * Duplicates are ignored and new listeners go to the front, so the most recently registered
     * listener is notified first.
     */
    fun register(listener: IDeviceIdChangeListener) {
        mListenerLock.withLock {
            if (!mListenerContainer.contains(listener)) {
                mListenerContainer.addFirst(listener)
            }
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    fun unRegister(listener: IDeviceIdChangeListener) {
        mListenerLock.withLock {
            if (mListenerContainer.contains(listener)) {
                mListenerContainer.remove(listener)
            }
        }
    }

    /**
     * Maps the flag to the is_login header value: true gives 2, false gives 1.
     */
    fun setLoginHeader(isLogin: Boolean) {
        val login = if (isLogin) {
            2
        } else {
            1
        }
        AppLog.setHeaderInfo("is_login", login)
    }

    fun flush() {
        AppLog.flush()
    }

    /**
     * Passes url and isApi straight to AppLog and returns its result unchanged.
     */
    fun addCommonParams(url: String?, isApi: Boolean): String = AppLog.addCommonParams(url, isApi)

    fun putCommonParams(params: Map<String?, String?>?, isApi: Boolean) =
        AppLog.putCommonParams(params, isApi)

}
