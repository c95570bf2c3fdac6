/*
 * Caches the device network type and refreshes it at most once per 60,000 ms, or sooner after a
 * connectivity broadcast. The first refresh also registers this receiver, and onReceive clears the
 * timestamp so the next getNetworkType call reads the type again. The timestamp, cached type and
 * flag are static, shared by all instances.
 */
package com.bytedance.applog.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bytedance.applog.util.TLog;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

class NetMonitor extends BroadcastReceiver {

    private static final long INTERVAL_NT = 60 * 1000;
    private final Engine mEngine;
    private static long mTs;
    private static NetworkUtils.NetworkType mNetworkType = NetworkUtils.NetworkType.UNKNOWN;
    private static AtomicBoolean mReceived = new AtomicBoolean(false);

    NetMonitor(Engine engine) {
        mEngine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 监听到网络变更，网络类型过期
            mTs = 0;
        }
    }

    int getNetworkType() {
        // For example, mTs 1,000,000 and now 1,050,000 give 50,000, so the cached value is
        // returned; Math.abs also refreshes if the clock moved back over 60,000 ms.
        if (Math.abs(mTs - System.currentTimeMillis()) > INTERVAL_NT) {
            try {
                mNetworkType = NetworkUtils.getNetworkType(mEngine.getContext());
            } catch (Throwable t) {
                TLog.ysnp(t);
            }
            // Updated even when the read threw, so the previous type is kept for another interval.
            mTs = System.currentTimeMillis();
            // The flag flips before the attempt, so registration is tried only once per process,
            // even if it throws.
            if (mReceived.compareAndSet(false, true)) {
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    com_bytedance_applog_engine_NetMonitor_com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(mEngine.getContext(), this, filter);
                } catch (Throwable t) {
                    TLog.ysnp(t);
                }
            }
        }
        return mNetworkType.getValue();
    }

    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    @Proxy("registerReceiver")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL_SELF)
    public static Intent com_bytedance_applog_engine_NetMonitor_com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(Context appctx, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // On an exception this rethrows unless ReceiverRegisterCrashOptimizer.fixedOpen() is true,
        // in which case that class registers the receiver instead.
        try {
            return appctx.registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            } else {
                return ReceiverRegisterCrashOptimizer.registerReceiver(broadcastReceiver, intentFilter);
            }
        }
    }
}
