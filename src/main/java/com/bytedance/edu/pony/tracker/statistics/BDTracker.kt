/*
 * Wraps the AppLog analytics SDK in one process-wide object. init configures AppLog, starts it and
 * attaches a data observer, and later calls forward events, headers and common params to it. The
 * device id and install id are cached in two volatile fields guarded by mIdLock. They are filled
 * from observer callbacks, from PonySpWrapper storage, or from AppLog as a last resort. Listeners
 * held under mListenerLock hear of each accepted id change, and whenDidReady hands a caller the id
 * now or queues it for the next change.
 */
package com.bytedance.edu.pony.tracker.statistics

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.applog.AppLog
import com.bytedance.applog.BDInstallInitHook
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.util.EventsSenderUtils
import com.bytedance.applog.util.UriConstants
import com.bytedance.bdinstall.Builder
import com.bytedance.bdinstall.Env
import com.bytedance.bdinstall.Level
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.keva.PonySpWrapper
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONObject

object BDTracker {
    private val TAG = this::class.java.simpleName

    /**
     * Held only in memory and empty until setSessionKey runs.
     */
    private var mSessionKey = ""
    @Volatile
    private var mDeviceId = ""
    @Volatile
    private var mInstallId = ""
    /**
     * Guards the check-then-set on mDeviceId and mInstallId, so an observer callback and a getter
     * cannot interleave between the emptiness test and the write.
     */
    private val mIdLock = ReentrantLock()
    private val mListenerLock = ReentrantLock()
    /**
     * register uses addFirst, so the newest listeners sit at the head and are notified first.
     */
    private val mListenerContainer = LinkedList<IDeviceIdChangeListener>()

    interface IDeviceIdChangeListener {
        fun onDidChanged(did: String, installId: String)
    }

    /**
     * needClearDid empties the persisted ids before AppLog starts, so later getter reads fall
     * through to AppLog. The in-memory fields are left as they are.
     */
    fun init(context: Context, initConfig: InitConfig, isLogin: Boolean, needClearDid: Boolean, isBoe: Boolean) {
        if (needClearDid) {
            clearDidAndIid()
        }
        initConfig.appName = "pony"
        initConfig.networkClient = SSNetWorkAdapter()
        initConfig.bdInstallInitHook = object : BDInstallInitHook {
            override fun beforeInit(builder: Builder) {
                // Makes the install component delete shared storage and not use it, applied just
                // before that component is built.
                builder.needDeleteShardStorage(true).needSharedStorage(false)
            }

            override fun afterHook() {
            }
        }
        initConfig.setUriConfig(UriConstants.createUriConfig(0));
        // For BOE the URI config is rebuilt with Env.CHINA_BOE as the install environment, copying
        // every URI from the default config set just above, so only the environment differs.
        if (isBoe) {
            initConfig.setUriConfig(UriConfig.Builder().setInstallEnv(Env.CHINA_BOE).setRealUris(initConfig.uriConfig.realUris).setSendUris(initConfig.uriConfig.sendUris).setSettingUri(initConfig.uriConfig.settingUri).setAbUri(initConfig.uriConfig.abUri).setMonitor(initConfig.uriConfig.monitorUri).setProfileUri(initConfig.uriConfig.profileUri).build());
        }
        // Local test builds enable the event sender with a verify host and turn off upload
        // encryption and compression, all before AppLog.init reads its settings.
        if (PackageChannelUtil.isLocalTest(context)){
            EventsSenderUtils.setEventsSenderEnable(true, context);
            EventsSenderUtils.setEventVerifyHost("https://events.example");
            AppLog.setEncryptAndCompress(false)
        }
        AppLog.init(context, initConfig)
        // Header calls follow init. is_login becomes 2 when logged in and 1 otherwise.
        setLoginHeader(isLogin)
        AppLog.setHeaderInfo("device_variety", "android")
        AppLog.setHeaderInfo("event_position", "app")
        AppLog.addDataObserver(object : IDataObserver {
            override fun onRemoteIdGet(did_changed: Boolean, oldDid: String?, newDid: String?,
                                       oldIid: String?, newIid: String?, oldSsid: String?, newSsid: String?) {
                // A remote update missing either id is dropped, so a half pair never replaces the
                // cached ones.
                if (newDid.isNullOrEmpty() || newIid.isNullOrEmpty()) {
                    return
                }
                // Remote ids always overwrite the cache, unlike onIdLoaded. Persisting and
                // notifying run outside the lock.
                mIdLock.withLock {
                    mDeviceId = newDid
                    mInstallId = newIid
                }
                PonySpWrapper.putString("key_device_id", newDid)
                PonySpWrapper.putString("key_install_id", newIid)
                notifyListener(newDid, newIid)
            }

            override fun onAbVidsChange(abVids: String?, abVersions: String?) {
            }

            override fun onRemoteAbConfigGet(ab_sdk_version_changed: Boolean, config: JSONObject?) {
            }

            override fun onRemoteConfigGet(config_result_changed: Boolean, config: JSONObject?) {
            }

            override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
                if (did.isNullOrEmpty() || iid.isNullOrEmpty()) {
                    return
                }
                // Ids loaded from storage only fill in when nothing newer is known
                mIdLock.withLock {
                    if (TextUtils.isEmpty(mDeviceId)) {
                        mDeviceId = did
                        mInstallId = iid
                    } else if (mDeviceId != did || mInstallId.isNotEmpty() && mInstallId != iid) {
                        return
                    }
                }
                PonySpWrapper.putString("key_device_id", did)
                PonySpWrapper.putString("key_install_id", iid)
                notifyListener(did, iid)
            }

            private fun notifyListener(did: String, installId: String) {
                mListenerLock.withLock {
                    @Suppress("UNCHECKED_CAST")
                    (mListenerContainer.clone() as LinkedList<IDeviceIdChangeListener>).forEach {
                        it.onDidChanged(did, installId)
                    }
                }
            }
        })
    }

    fun onEvent(event: String) {
        AppLog.onEventV3(event)
    }

    fun onEvent(event: String, params: JSONObject?) {
        AppLog.onEventV3(event, params)
    }

    fun onEvent(event: String, params: Bundle) {
        AppLog.onEventV3(event, params)
    }

    fun onPause(context: Context) {
        AppLog.onPause(context)
    }

    fun onResume(context: Context) {
        AppLog.onResume(context)
    }

    fun setHeaderInfo(custom: HashMap<String, Any>){
        AppLog.setHeaderInfo(custom);
    }

    fun setHeaderInfo(key: String, value: String){
        AppLog.setHeaderInfo(key, value);
    }

    fun setLoginHeader(isLogin: Boolean) {
        AppLog.setHeaderInfo("is_login", if (isLogin) 2 else 1)
    }

    fun setSessionKey(sessionKey: String) {
        mSessionKey = sessionKey
    }

    fun getSessionKey() = mSessionKey

    fun putCommonParams(params: MutableMap<String, String>?, isApi: Boolean) {
        // Uses the global application from AppUtilsCenter, not a caller context, and always asks
        // at Level.L0.
        AppLog.putCommonParams(AppUtilsCenter.getApplication(), params, isApi, Level.L0)
    }

    fun flush() {
        AppLog.flush()
    }

    /**
     * Lookup order is cached field, then persisted value, then AppLog.getDid(). The storage read
     * runs unlocked, so the second locked block writes only if no other thread filled mDeviceId
     * meanwhile. It returns whatever is cached at that point, which may still be empty.
     */
    fun getDeviceId(): String {
        mIdLock.withLock {
            if (!TextUtils.isEmpty(mDeviceId)) {
                return mDeviceId
            }
        }
        val deviceId = PonySpWrapper.getString("key_device_id", "").orEmpty().let { deviceId ->
            deviceId.ifEmpty {
                AppLog.getDid()
            }
        }

        mIdLock.withLock {
            if (TextUtils.isEmpty(mDeviceId)) {
                mDeviceId = deviceId
            }
        }
        return mDeviceId
    }

    /**
     * Same three-step lookup and race handling as getDeviceId, applied to the install id.
     */
    fun getIid(): String {
        mIdLock.withLock {
            if (!TextUtils.isEmpty(mInstallId)) {
                return mInstallId
            }
        }
        val iId = PonySpWrapper.getString("key_install_id", "").orEmpty().let { iid ->
            iid.ifEmpty {
                AppLog.getIid()
            }
        }
        mIdLock.withLock {
            if (TextUtils.isEmpty(mInstallId)) {
                mInstallId = iId
            }
        }
        return mInstallId
    }

    fun setUserId(userId: Long) {
        AppLog.setUserID(userId)
    }

    fun getUserId() = AppLog.getUserID() ?: ""

    fun getUdid() = AppLog.getClientUdid() ?: ""

    fun getOpenUDid() = AppLog.getOpenUdid() ?: ""

    // Calls back at once when a did is known, otherwise waits for the next id change
    fun whenDidReady(listener: IDeviceIdChangeListener, real: Boolean = false) {
        val myDid = getDeviceId()
        val trueDid = AppLog.getDid()
        // real=true trusts only AppLog's own did and ignores the cached or stored value from
        // getDeviceId. Both branches pass the cached mInstallId, which may be empty.
        if (real) {
            if (trueDid.isEmpty()) {
                // Registered listeners stay after firing and keep getting later id changes until
                // unRegister.
                register(listener)
            } else {
                listener.onDidChanged(trueDid, mInstallId)
            }
        } else {
            if (myDid.isEmpty()) {
                register(listener)
            } else {
                listener.onDidChanged(myDid, mInstallId)
            }
        }
    }

    fun register(listener: IDeviceIdChangeListener) {
        mListenerLock.withLock {
            // contains compares by equals, so one listener is kept once however often it
            // registers.
            if (!mListenerContainer.contains(listener)) {
                mListenerContainer.addFirst(listener)
            }
        }
    }

    fun unRegister(listener: IDeviceIdChangeListener) {
        mListenerLock.withLock {
            if (mListenerContainer.contains(listener)) {
                mListenerContainer.remove(listener)
            }
        }
    }

    /**
     * Only the persisted values are emptied. The cached fields and AppLog's own ids are unchanged.
     */
    fun clearDidAndIid() {
        PonySpWrapper.putString("key_device_id", "")
        PonySpWrapper.putString("key_install_id", "")
    }
}
