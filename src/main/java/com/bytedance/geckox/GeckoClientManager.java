/*
 * Holds process-wide client configuration in one lazily created singleton reached through inst().
 * init stores the context, network, statistic monitor, host and a shared Common, keeping the first
 * values it receives and later only filling blank Common fields. The add methods record
 * directories, channels and custom parameter values per access key or root directory. The getters
 * hand out the live concurrent maps, so callers see each later addition.
 */
package com.bytedance.geckox;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.net.INetWork;
import com.bytedance.geckox.statistic.IStatisticMonitor;
import com.bytedance.geckox.statistic.StatisticHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeckoClientManager {
    private boolean mIsNeedServerMonitor;
    private IStatisticMonitor mStatisticMonitor;
    // 本地配置了同步接口的accessKey
    private Map<String, String> mSyncAccessKey4Dir = new ConcurrentHashMap<>();
    private Map<String, String> mCombineAccessKey4Dir = new ConcurrentHashMap<>();
    // 本次配置的基于V4接口的Access Key Map
    private Map<String, List<String>> mV4AccessKey4Dir = new ConcurrentHashMap<>();
    // 本次配置的基于V4接口的channel Map
    private Map<String, String> mV4Channel4Dir = new ConcurrentHashMap<>();
    // 记录每个 accessKey下每个 channel 对应的自定义参数值
    private Map<String, Map<String, OptionCheckUpdateParams.CustomValue>> mCustomValueParams = new ConcurrentHashMap<>();
    private Common mCommon;
    private Context mContext;
    private INetWork mNetwork;
    private String mHost;

    private GeckoClientManager() {
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null accessKey or rootDir throws
     * NullPointerException; a repeated key replaces its directory.
     */
    public void addSyncAccessKey4Dir(String accessKey, String rootDir) {
        mSyncAccessKey4Dir.put(accessKey, rootDir);
    }

    public Map<String, String> getSyncAccessKey4Dir() {
        return mSyncAccessKey4Dir;
    }

    public void addCombineAccessKey4Dir(String accessKey, String rootDir) {
        mCombineAccessKey4Dir.put(accessKey, rootDir);
    }

    public Map<String, String> getCombineAccessKey4Dir() {
        return mCombineAccessKey4Dir;
    }

    /**
     * Keeps each access key once per root directory in a synchronized list; for example adding
     * "a", "a", then "b" under one directory leaves ["a", "b"].
     */
    public void addV4AccessKey4Dir(String rootDir, String accessKey) {
        List<String> accessKeys = mV4AccessKey4Dir.get(rootDir);
        if (accessKeys != null) {
            if (!accessKeys.contains(accessKey)) {
                accessKeys.add(accessKey);
            }
        } else {
            accessKeys = Collections.synchronizedList(new ArrayList<String>());
            accessKeys.add(accessKey);
            mV4AccessKey4Dir.put(rootDir, accessKeys);
        }
    }

    public Map<String, List<String>> getV4AccessKey4Dir() {
        return mV4AccessKey4Dir;
    }

    /**
     * Stores one value per root directory, so a second call for the same directory replaces the
     * first.
     */
    public void addV4Channel4Dir(String rootDir, String accessKey) {
        mV4Channel4Dir.put(rootDir, accessKey);
    }

    public Map<String, String> getV4Channel4Dir() {
        return mV4Channel4Dir;
    }

    /**
     * Can be called more than once: the server-monitor flag takes the latest value, while the
     * other dependencies keep whichever non-null value arrived first.
     */
    public void init(Context context, final Common common, boolean isNeedServerMonitor, IStatisticMonitor iStatisticMonitor,
                     INetWork networkInterface, String host) {
        this.mIsNeedServerMonitor = isNeedServerMonitor;

        if (mStatisticMonitor == null) {
            mStatisticMonitor = iStatisticMonitor;
        }

        if (mNetwork == null) {
            mNetwork = networkInterface;
        }

        if (mContext == null) {
            mContext = context;
        }

        // The statistic listener is registered only when Common is first stored, using mContext,
        // which is why the context is assigned just above.
        if (mCommon == null) {
            mCommon = common;
            StatisticHelper.addStatisticEventListener(mContext, mCommon);
        } else {
            // A later Common never replaces the stored one; it only fills a zero aid or an empty
            // appVersion, region or deviceId on the stored object.
            if (mCommon.aid == 0L) {
                mCommon.aid = common.aid;
            }

            if (TextUtils.isEmpty(mCommon.appVersion)) {
                mCommon.appVersion = common.appVersion;
            }

            if (TextUtils.isEmpty(mCommon.region)) {
                mCommon.region = common.region;
            }

            if (TextUtils.isEmpty(mCommon.deviceId)) {
                mCommon.deviceId = common.deviceId;
            }
        }

        if (TextUtils.isEmpty(mHost)) {
            mHost = host;
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each building one.
     */
    public static GeckoClientManager inst() {
        if (INST == null) {
            synchronized (GeckoClientManager.class) {
                if (INST == null) {
                    INST = new GeckoClientManager();
                }
            }
        }

        return INST;
    }

    public boolean isNeedServerMonitor() {
        return mIsNeedServerMonitor;
    }

    public IStatisticMonitor getStatisticMonitor() {
        return mStatisticMonitor;
    }

    public Common getCommon() {
        return mCommon;
    }

    public Context getContext() {
        return mContext;
    }

    public INetWork getNetwork() {
        return mNetwork;
    }

    public String getHost() {
        return mHost;
    }

    /**
     * Merges per access key; new entries overwrite equal channel keys, and for a new access key
     * the caller's inner map itself is stored, so its later changes show here.
     */
    public void addCustomValueParams(Map<String, Map<String, OptionCheckUpdateParams.CustomValue>> customParams) {
        if (customParams == null || customParams.isEmpty()) {
            return;
        }

        for (String accessKey : customParams.keySet()) {
            Map<String, OptionCheckUpdateParams.CustomValue> cv = customParams.get(accessKey);
            if (cv == null) {
                continue;
            }

            Map<String, OptionCheckUpdateParams.CustomValue> m = mCustomValueParams.get(accessKey);
            if (m != null) {
                m.putAll(cv);
            } else {
                mCustomValueParams.put(accessKey, cv);
            }
        }
    }

    public Map<String, Map<String, OptionCheckUpdateParams.CustomValue>> getCustomValueParams() {
        return mCustomValueParams;
    }

    /**
     * volatile makes the fully constructed instance visible to threads that read it in inst()
     * without taking the lock.
     */
    private static volatile GeckoClientManager INST;
}
