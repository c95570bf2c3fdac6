// Stand-in for the Mira plugin framework's IPluginActivityManager (com.bytedance.mira.am), the
// binder interface of PluginActivityManagerProvider, which the tree lacks. Stub is the local binder;
// calls are made on the object in the provider's process (no Parcel marshalling across processes).
package com.bytedance.mira.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Declares the binder calls of the plugin activity manager. Unlike a Stub generated from AIDL,
 * which wraps another process's binder in a proxy and unpacks incoming calls in onTransact, this
 * Stub has neither, so only a binder in the caller's own process gives a usable manager.
 */
public interface IPluginActivityManager extends IInterface {

    boolean isStubActivity(ActivityInfo ai) throws RemoteException;

    boolean isStubService(ServiceInfo si) throws RemoteException;

    boolean isStubReceiver(ActivityInfo ri) throws RemoteException;

    boolean isStubProvider(ProviderInfo pi) throws RemoteException;

    void runInStubProcess(String targetProcess, String stubProcess) throws RemoteException;

    void shareStubProcess(List<String> processList) throws RemoteException;

    ActivityInfo selectStubActivity(ActivityInfo ai) throws RemoteException;

    ActivityInfo selectStubReceiver(ActivityInfo ri) throws RemoteException;

    ServiceInfo selectStubService(ServiceInfo si) throws RemoteException;

    ProviderInfo selectStubProvider(ProviderInfo pi) throws RemoteException;

    void applicationCreated(ApplicationInfo ai, String processName, int pid, IApplicationThread appThread) throws RemoteException;

    void activityCreated(ActivityInfo ai, ActivityInfo stubInfo) throws RemoteException;

    void activityOnNewIntent(ActivityInfo ai, ActivityInfo stubInfo, Intent intent) throws RemoteException;

    void activityDestroy(ActivityInfo ai, ActivityInfo stubInfo) throws RemoteException;

    void serviceCreated(ServiceInfo si, ServiceInfo stubInfo) throws RemoteException;

    void serviceDestroy(ServiceInfo si, ServiceInfo stubInfo) throws RemoteException;

    void receiverFinished(ActivityInfo ri, ActivityInfo stubInfo) throws RemoteException;

    ServiceInfo getTargetService(ServiceInfo si) throws RemoteException;

    abstract class Stub extends Binder implements IPluginActivityManager {
        public static final String DESCRIPTOR = "com.bytedance.mira.am.IPluginActivityManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The manager behind a binder of this process; null for another process's binder. */
        public static IPluginActivityManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPluginActivityManager ? (IPluginActivityManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
