/*
 * Keeps one process-wide monitor that listens for connectivity broadcasts, caches the network type
 * and sends each new type to registered clients. getInstance builds it once; the constructor
 * registers the receiver through the proxy method and then reads the starting type. getNetworkType
 * skips the cache and asks NetworkUtils directly.
 */
package com.ss.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import java.util.Iterator;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

/** This class provide a singleton that can allow object provide listener for system network
 * status to global*/
public class NetworkStatusSingletonMonitor {
    private static NetworkStatusSingletonMonitor sInstance;
    /**
     * Set only when registration succeeds; onDestroy checks it so it never unregisters a receiver
     * that was never registered.
     */
    boolean mRegistered = false;
    /**
     * Starts as MOBILE until the constructor reads the real type, then changes with every
     * connectivity broadcast.
     */
    NetworkType mNetworkType = NetworkType.MOBILE;
    final Context mContext;
    BroadcastReceiver mReceiver;

    private WeakContainer<NetworkStatusClient> mClients = new WeakContainer<NetworkStatusClient>();

    public interface NetworkStatusClient{
        void onNetworkStatusChanged(NetworkType type);
    }

    private NetworkStatusSingletonMonitor(Context context){
        // The application context is kept so the singleton holds no Activity; a null context on
        // the first call throws here.
        mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    try{
                        mNetworkType = NetworkUtils.getNetworkType(mContext);
                        notifyClients(mNetworkType);
                    }catch(Exception e){
                        Log.w("NetworkStatusSingleton", "receive connectivity exception: " + e);
                    }
                }
            }
        };
        // Any Throwable from registration is caught, and the monitor stays usable but gets no
        // broadcast updates.
        try {
            com_ss_android_common_util_NetworkStatusSingletonMonitor_com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(mContext,mReceiver, filter);
            mRegistered = true;
        } catch (Throwable e) {
            mRegistered = false;
        }
        mNetworkType = NetworkUtils.getNetworkType(mContext);
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context is used only on
     * the first call and ignored afterwards.
     */
    public static synchronized NetworkStatusSingletonMonitor getInstance(Context context){
        if(sInstance == null){
            sInstance = new NetworkStatusSingletonMonitor(context);
        }
        return sInstance;
    }

    public void registerClient(NetworkStatusClient client){
        // The instanceof test is false only for null, so null clients are ignored.
        if(client instanceof  NetworkStatusClient){
            mClients.add(client);
        }
    }

    public void unregisterClient(NetworkStatusClient client){
        if(client instanceof NetworkStatusClient){
            mClients.remove(client);
        }
    }

    private void notifyClients(NetworkType type){
        if(mClients == null)
            return;
        Iterator<NetworkStatusClient> clientIter = mClients.iterator();
        while(clientIter.hasNext()){
            NetworkStatusClient client = clientIter.next();
            if(client != null)
                client.onNetworkStatusChanged(type);
        }
    }

    public NetworkType getNetworkType(){
        return NetworkUtils.getNetworkType(mContext);
    }

    public void onDestroy(){
        if(mRegistered){
            mRegistered = false;
            // No broadcasts arrive after this, and because sInstance is not cleared, getInstance
            // keeps returning this instance, which does not register again.
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Lancet proxy for Context.registerReceiver; falls back to ReceiverRegisterCrashOptimizer
     * when registering throws and the fix is enabled.
     */
    @Proxy("registerReceiver")
    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    @TargetClass(scope = Scope.ALL_SELF, value = "android.content.Context")
    public static Intent com_ss_android_common_util_NetworkStatusSingletonMonitor_com_bytedance_sysoptimizer_ReceiverRegisterLancet_registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Only Exception is caught here; when it is rethrown, the constructor's Throwable catch
        // absorbs it and leaves mRegistered false.
        try {
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
                return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
            } else {
                throw e;
            }
        }
    }
}
