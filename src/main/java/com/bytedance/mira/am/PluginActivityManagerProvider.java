package com.bytedance.mira.am;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.mira.Mira;
import com.bytedance.mira.core.BinderProvider;
import com.bytedance.mira.helper.MiraThreadPoolHelper;
import com.bytedance.mira.log.MiraLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 驻留服务端的PluginActivityManagerProvider, 分发空闲的STUB坑位
 */
public class PluginActivityManagerProvider extends BinderProvider {
    private static final String TAG = "PluginActivityManagerProvider";

    /**
     * Delay before doGc's queued kill of an idle stub process fires: 30 * 1000 = 30000 ms. A
     * selection that reuses the process inside that window cancels the kill with removeMessages.
     */
    private static final int KILL_PROCESS_DELAY = 30 * 1000; // 30 sec

    /**
     * Bit position of the message type inside Message.what; the low 24 bits carry a pid. For type
     * 1 and pid 12345 the value is (1 << 24) | 12345 = 16789561, and the handler gets 1 and 12345
     * back by shifting and masking. A pid must fit in 24 bits (at most 16777215) to survive this
     * round trip.
     */
    private static final int SHIFT = 24;

    /**
     * The only message type the handler acts on. It is packed into what together with the pid, so
     * removeMessages can cancel the pending kill of one specific process.
     */
    private static final int MESSAGE_KILL_PROCESS = 1;

    /**
     * Stub process records not yet handed out, keyed by process name; init fills only this map.
     * Being a TreeMap, it makes the fallback scans in the selectors visit records in process-name
     * order.
     */
    final TreeMap<String, ProcessRecord> spareProcesses = new TreeMap<>();
    /**
     * Records already given to a target, keyed by process name. The code moves a record between
     * this map and spareProcesses with a remove followed by a put, so a name sits in only one of
     * the two maps at a time.
     */
    final TreeMap<String, ProcessRecord> busyProcesses = new TreeMap<>();
    /**
     * Routing rules pushed in over binder by runInStubProcess and shareStubProcess, and read by
     * the selectors and by ProcessRecord.canRunHere.
     */
    final ProcessMap processMap = new ProcessMap();
    /**
     * Monitor for the init handoff. init sets the flag below before it calls notifyAll under this
     * lock, so a thread in waitFor cannot miss the wake-up.
     */
    final Object initLock = new Object();
    AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the provider, so
     * the delayed kills queued by doGc run on that thread. Messages whose type is not 1, or whose
     * pid is zero, are dropped.
     */
    Handler killHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // The unsigned shift and mask isolate the top byte, e.g. 16789561 >>> 24 is 1.
            int type = (what >>> SHIFT) & 0xFF;
            if (type == MESSAGE_KILL_PROCESS) {
                // The low 24 bits hold the pid, e.g. 16789561 & 0x00FFFFFF is 12345.
                int pid = what & 0x00FFFFFF;
                if (pid > 0) {
                    try {
                        // The kill is skipped when the lower-cased Build.BRAND equals the one
                        // brand named here. Any exception from the kill is swallowed.
                        if (!Build.BRAND.toLowerCase().equals("oppo")) {
                            Process.killProcess(pid);
                        }
                    } catch (Exception ignore) {

                    }
                }
            }
        }
    };

    @Override
    public boolean onCreate() {
        // Sets the global app context only when none is set yet, so a context set earlier in the
        // process is kept.
        if (Mira.getAppContext() == null) {
            Mira.setAppContext(getContext());
        }
        // The package scan runs off the calling thread so that onCreate returns quickly. Every
        // selector and applicationCreated blocks in waitFor until the scan finishes.
        MiraThreadPoolHelper.sMiraFastExecutor.execute(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
        MiraLogger.d("mira/init", "PluginActivityManagerProvider onCreate");
        return super.onCreate();
    }

    /**
     * Builds the spare pool from the host package's own manifest. Each stub activity, service and
     * provider is filed under the ProcessRecord of its declared process name, and the record is
     * created the first time that name appears. Receivers are not scanned here.
     */
    private void init() {
        // Pinning the intent to the host package limits the queries to components that this
        // package declares with this action and category.
        Intent intent = new Intent();
        intent.setAction("com.intent.action.ACTION_STUB_PLUGIN");
        intent.addCategory("com.intent.category.PLUGIN_DEFAULT");
        intent.setPackage(getContext().getPackageName());

        PackageManager packageManager = getContext().getPackageManager();

        List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
        if (activityList != null && activityList.size() > 0) {
            ProcessRecord processRecord;
            for (ResolveInfo ri : activityList) {
                ActivityInfo ai = ri.activityInfo;
                // Only names that fit the stub pattern are taken: a class in a package "p" plus
                // one digit, named Stub, then any text, then Activity and optional digits. Other
                // activities that match the intent are ignored.
                if (ai.name.matches("\\bcom.bytedance.mira.stub.p[0-9].Stub\\S+Activity[0-9]*\\b")) {
                    processRecord = spareProcesses.get(ai.processName);
                    if (processRecord == null) {
                        processRecord = new ProcessRecord(ai.processName);
                        spareProcesses.put(ai.processName, processRecord);
                    }
                    // containsKey keeps the first ActivityInfo seen for a name if the query
                    // returns the same name twice.
                    if (!processRecord.stubActivities.containsKey(ai.name)) {
                        processRecord.stubActivities.put(ai.name, ai);
                    }
                }
            }
        }

        // Services use the same intent but a stricter pattern: the package is "p" plus one or more
        // digits, and the class name is StubService plus at least one digit.
        List<ResolveInfo> serviceList = getContext().getPackageManager().queryIntentServices(intent, 0);
        if (serviceList != null && serviceList.size() > 0) {
            ProcessRecord processRecord;
            for (ResolveInfo ri : serviceList) {
                ServiceInfo si = ri.serviceInfo;
                if (si.name.matches("\\bcom.bytedance.mira.stub.p[0-9]+.StubService[0-9]+\\b")) {
                    processRecord = spareProcesses.get(si.processName);
                    if (processRecord == null) {
                        processRecord = new ProcessRecord(si.processName);
                        spareProcesses.put(si.processName, processRecord);
                    }
                    if (!processRecord.stubServices.containsKey(si.name)) {
                        processRecord.stubServices.put(si.name, si);
                    }
                }
            }
        }

        // Providers are read from the full provider list in the package info rather than from an
        // intent query. A NameNotFoundException only skips providers; init still completes below.
        try {
            PackageManager pm = getContext().getPackageManager();
            String packageName = getContext().getPackageName();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            ProviderInfo[] providerInfos = info.providers;
            if (providerInfos != null && providerInfos.length > 0) {
                ProcessRecord processRecord;
                // The authority pattern is built from the package name, so a provider counts as a
                // stub when its authority is the package name, then ".stub", then a word, then
                // ".STUB_AUTHORITY".
                String matchAuthority = getContext().getPackageName() + ".stub" + ".[_a-zA-Z0-9]+.STUB_AUTHORITY"; // 匹配Provider坑位
                for (ProviderInfo pi : providerInfos) {
                    // Second test: a provider whose description resource resolves to the stub
                    // provider class name is taken even when its authority does not fit the
                    // pattern. A descriptionRes of 0 means the provider has no description, so
                    // this test is skipped for it.
                    if ((pi.authority != null && pi.authority.matches(matchAuthority))
                            || (pi.descriptionRes != 0 && TextUtils.equals(getContext().getString(pi.descriptionRes), "com.bytedance.mira.stub.StubContentProvider"))) {
                        processRecord = spareProcesses.get(pi.processName);
                        if (processRecord == null) {
                            processRecord = new ProcessRecord(pi.processName);
                            spareProcesses.put(pi.processName, processRecord);
                        }
                        if (!processRecord.stubProviders.containsKey(pi.name)) {
                            processRecord.stubProviders.put(pi.name, pi);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            MiraLogger.e("mira/init", "PluginActivityManagerProvider init StubProvider failed.", e);
        }

        // The flag is set after all three scans and before notifyAll, so a waiter woken here sees
        // complete maps.
        initialized.set(true);
        MiraLogger.d("mira/init", "PluginActivityManagerProvider init, mSpareProcesses : " + spareProcesses.size());
        synchronized (initLock) {
            initLock.notifyAll();
        }
    }

    /**
     * Blocks the calling binder thread until init has run. The fast path reads the atomic flag
     * without locking; the slow path checks the flag again inside the loop under the lock, which
     * also covers spurious wake-ups. If the thread is interrupted, the method logs and returns,
     * and the caller carries on with whatever the maps hold.
     */
    private void waitFor() {
        if (!initialized.get()) {
            synchronized (initLock) {
                try {
                    while (!initialized.get()) {
                        initLock.wait();
                    }
                } catch (InterruptedException e) {
                    MiraLogger.e("mira/pam", "PluginActivityManagerProvider waitFor failed.", e);
                }
            }
        }
    }

    /**
     * BinderProvider hands this binder to clients, and the calls below arrive on the provider's
     * binder threads.
     */
    @Override
    protected IBinder createBinder() {
        return new PluginAMBinder();
    }

    /**
     * Routing rules for stub processes. Each public method takes the ProcessMap's own lock, so the
     * binder's unsynchronized runInStubProcess and shareStubProcess can call it directly.
     */
    final static class ProcessMap {
        /**
         * Holds one stub process per target name; a later runInStubProcess for the same target
         * replaces the earlier mapping.
         */
        private final HashMap<String, String> mTargetToStub = new HashMap<>(); // 将目标进程映射到STUB进程中
        /**
         * Groups of process names that may share a stub process, as passed to shareStubProcess.
         */
        private final List<Collection<String>> mSharedProcessList = new ArrayList<>();

        /**
         * If either name is null or empty, the call is ignored and no mapping is stored.
         */
        public synchronized void runInStubProcess(String targetProcess, String stubProcess) {
            if (TextUtils.isEmpty(targetProcess) || TextUtils.isEmpty(stubProcess)) {
                return;
            }
            mTargetToStub.put(targetProcess, stubProcess);
        }

        /**
         * Lists with fewer than two names carry no sharing rule and are dropped. The list object
         * is stored as given.
         */
        public synchronized void shareStubProcess(List<String> processList) {
            if (processList == null || processList.size() < 2) {
                return;
            }
            mSharedProcessList.add(processList);
        }

        /**
         * Returns the stub process registered for this target, or null when none is registered or
         * the name is empty; the selectors then fall back to the target's own process name.
         */
        public synchronized String bestMatch(String targetPluginProcessName) {
            if (TextUtils.isEmpty(targetPluginProcessName)) {
                return null;
            }

            return mTargetToStub.get(targetPluginProcessName);
        }

        /**
         * Varargs form: wraps the names in a list and applies the same rule as the list overload.
         */
        public synchronized boolean isMatch(String... processes) {
            if (processes == null || processes.length < 2) {
                return false;
            }

            return isMatch(Arrays.asList(processes));
        }

        /**
         * Returns true when one stored group contains every given name. Example: with the group
         * [":a", ":b", ":c"] stored, [":a", ":c"] matches but [":a", ":d"] does not, and any list
         * of fewer than two names is false.
         */
        public synchronized boolean isMatch(List<String> processList) {
            if (processList == null || processList.size() < 2) {
                return false;
            }

            if (mSharedProcessList.isEmpty()) {
                return false;
            }

            // Groups are checked in insertion order, and the first group that contains all the
            // names ends the search; stored groups shorter than two are skipped.
            for (Collection<String> rule : mSharedProcessList) {
                if (rule == null || rule.size() < 2) {
                    continue;
                }
                if (rule.containsAll(processList)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Binder implementation. Methods that touch busyProcesses or spareProcesses are synchronized
     * on this instance, and the death callback locks the same instance, so moves between the two
     * maps never interleave.
     */
    private class PluginAMBinder extends IPluginActivityManager.Stub {

        private static final String TAG = "PluginAMBinder";

        /**
         * Returns true when any record, busy or spare, lists a stub activity with this class name.
         * Only the name is compared; the process is not.
         */
        @Override
        public synchronized boolean isStubActivity(ActivityInfo ai) {
            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.stubActivities.get(ai.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubActivity, " + ai.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord pr : spareProcesses.values()) {
                if (pr.stubActivities.get(ai.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubActivity, " + ai.name + "=true");
                    return true;
                }
            }
            MiraLogger.d("mira/pam", "PluginAMBinder isStubActivity, " + ai.name + "=false");
            return false;
        }

        /**
         * Same name-only lookup as isStubActivity, over stubServices.
         */
        @Override
        public synchronized boolean isStubService(ServiceInfo si) {
            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.stubServices.get(si.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubService, " + si.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord pr : spareProcesses.values()) {
                if (pr.stubServices.get(si.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubService, " + si.name + "=true");
                    return true;
                }
            }
            MiraLogger.d("mira/pam", "PluginAMBinder isStubService, " + si.name + "=false");
            return false;
        }

        /**
         * Same name-only lookup, over stubReceivers.
         */
        @Override
        public synchronized boolean isStubReceiver(ActivityInfo ri) {
            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.stubReceivers.get(ri.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubReceiver, " + ri.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord pr : spareProcesses.values()) {
                if (pr.stubReceivers.get(ri.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubReceiver, " + ri.name + "=true");
                    return true;
                }
            }
            MiraLogger.d("mira/pam", "PluginAMBinder isStubReceiver, " + ri.name + "=false");
            return false;
        }

        /**
         * Same name-only lookup, over stubProviders.
         */
        @Override
        public synchronized boolean isStubProvider(ProviderInfo pi) {
            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.stubProviders.get(pi.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubProvider, " + pi.name + "=true");
                    return true;
                }
            }
            for (ProcessRecord pr : spareProcesses.values()) {
                if (pr.stubProviders.get(pi.name) != null) {
                    MiraLogger.d("mira/pam", "PluginAMBinder isStubProvider, " + pi.name + "=true");
                    return true;
                }
            }
            MiraLogger.d("mira/pam", "PluginAMBinder isStubProvider, " + pi.name + "=false");
            return false;
        }

        /**
         * Not synchronized on the binder, because ProcessMap's own lock protects the mapping.
         */
        @Override
        public void runInStubProcess(String targetProcess, String stubProcess) {
            processMap.runInStubProcess(targetProcess, stubProcess);
            MiraLogger.d("mira/pam", "PluginAMBinder runInStubProcess, targetProcess = " + targetProcess + ", stubProcess = " + stubProcess);
        }

        @Override
        public void shareStubProcess(List<String> processList) {
            MiraLogger.d("mira/pam", "PluginAMBinder shareStubProcess");
            processMap.shareStubProcess(processList);
        }

        /**
         * Picks a stub activity for a target in four steps: the busy record named by the mapping
         * or by the target's own process; the spare record of that name; the first busy record
         * whose canRunHere accepts the target; the first spare record, in name order, that accepts
         * it. Any running process of a chosen spare record is killed first, and the record then
         * moves to busy. Returns null when no step finds a record.
         */
        @Override
        public synchronized ActivityInfo selectStubActivity(ActivityInfo ai) {
            // Selection needs the pool built by init; before init finishes, both maps may be
            // empty.
            waitFor();

            // 执行下GC
            scheduleGc();

            // 确保当前的进场都是存活的
            ensureStubProcessAlive();

            // Example: after runInStubProcess(":plugin", ":stub1"), a target whose processName is
            // ":plugin" looks first for a record named ":stub1". With no mapping, it looks for a
            // record named ":plugin" itself.
            String stubProcess = processMap.bestMatch(ai.processName);

            if (TextUtils.isEmpty(stubProcess)) {
                stubProcess = ai.processName; // 没有匹配的stub进程时，直接使用目标进程名
            }

            if (!TextUtils.isEmpty(stubProcess)) { // 存在匹配的Stub进程
                ProcessRecord pr = busyProcesses.get(stubProcess);
                if (pr != null) {
                    ActivityInfo stubActivityInfo = pr.selectStubActivity(ai);
                    if (stubActivityInfo != null) {
                        // Reusing a busy process cancels any kill that doGc queued for its pid,
                        // using the same type-and-pid encoding.
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubActivity from mBusyProcesses, "
                                + ai + " <<< " + stubActivityInfo);
                        return stubActivityInfo;
                    }
                }

                // Reached when no busy record has that name, or the busy record gave no stub.
                pr = spareProcesses.get(stubProcess);
                if (pr != null) {
                    // A spare record may still have an old process running under its name; the
                    // ensureStubProcessDied call below kills that process before the record is
                    // handed out.
                    ActivityInfo stubActivityInfo = pr.selectStubActivity(ai);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    // From here the record counts as busy, so later selections find it in the
                    // first step and reuse it rather than killing it again.
                    spareProcesses.remove(pr.processName);
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubActivity from mSpareProcesses, "
                            + ai + " <<< " + stubActivityInfo);
                    return stubActivityInfo;
                }
            }

            // This pass ignores names and lets each busy record decide through canRunHere, which
            // receives processMap and its sharing rules.
            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.canRunHere(ai, processMap)) {
                    ActivityInfo stubActivityInfo = pr.selectStubActivity(ai);
                    if (stubActivityInfo != null) {
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubActivity from mBusyProcesses canRunHere, "
                                + ai + " <<< " + stubActivityInfo);
                        return stubActivityInfo;
                    }
                }
            }

            // Walking with an explicit iterator lets the chosen record be removed during the walk
            // without a ConcurrentModificationException.
            Iterator<Map.Entry<String, ProcessRecord>> it = spareProcesses.entrySet().iterator();
            ProcessRecord pr;
            while (it.hasNext()) {
                pr = it.next().getValue();
                if (pr.canRunHere(ai, processMap)) {
                    ActivityInfo stubActivityInfo = pr.selectStubActivity(ai);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    it.remove();
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubActivity from mSpareProcesses to mBusyProcesses, "
                            + ai + " <<< " + stubActivityInfo);
                    return stubActivityInfo;
                }
            }

            // 分配不到stub坑位
            MiraLogger.d("mira/pam", "PluginAMBinder selectStubActivity null, " + ai);
            // Returned when no busy or spare record could take the target.
            return null;
        }

        /**
         * Same four-step order as selectStubActivity, drawing from the receiver stubs of each
         * record.
         */
        @Override
        public synchronized ActivityInfo selectStubReceiver(ActivityInfo ri) {
            waitFor();

            // 执行下GC
            scheduleGc();

            // 确保当前的进场都是存活的
            ensureStubProcessAlive();

            String stubProcess = processMap.bestMatch(ri.processName); // 获取合适的Stub进程
            if (TextUtils.isEmpty(stubProcess)) {
                stubProcess = ri.processName; // 没有匹配的stub进程时，直接使用目标进程名
            }

            if (!TextUtils.isEmpty(stubProcess)) { // 存在匹配的Stub进程
                ProcessRecord pr = busyProcesses.get(stubProcess);
                if (pr != null) {
                    ActivityInfo stubActivityInfo = pr.selectStubReceiver(ri);
                    if (stubActivityInfo != null) {
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubReceiver from mBusyStubProcesses, "
                                + ri + " <<< " + stubActivityInfo);
                        return stubActivityInfo;
                    }
                }

                pr = spareProcesses.get(stubProcess);
                if (null != pr) {
                    ActivityInfo stubActivityInfo = pr.selectStubReceiver(ri);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    spareProcesses.remove(pr.processName);
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubReceiver from mSpareProcesses, "
                            + ri + " <<< " + stubActivityInfo);
                    return stubActivityInfo;
                }
            }

            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.canRunHere(ri, processMap)) {
                    ActivityInfo stubActivityInfo = pr.selectStubReceiver(ri);
                    if (stubActivityInfo != null) {
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubReceiver from mBusyProcesses canRunHere, "
                                + ri + " <<< " + stubActivityInfo);
                        return stubActivityInfo;
                    }
                }
            }

            ProcessRecord pr;
            Iterator<Map.Entry<String, ProcessRecord>> it = spareProcesses.entrySet().iterator();
            while (it.hasNext()) {
                pr = it.next().getValue();
                if (pr.canRunHere(ri, processMap)) {
                    ActivityInfo stubActivityInfo = pr.selectStubReceiver(ri);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    it.remove();
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubReceiver from mSpareProcesses to mBusyProcesses, "
                            + ri + " <<< " + stubActivityInfo);
                    return stubActivityInfo;
                }
            }

            // 分配不到stub坑位
            MiraLogger.d("mira/pam", "PluginAMBinder selectStubReceiver null, " + ri);
            return null;
        }

        /**
         * Same four-step order, drawing from service stubs.
         */
        @Override
        public synchronized ServiceInfo selectStubService(ServiceInfo si) {
            waitFor();

            // 执行下GC
            scheduleGc();

            // 确保当前的进场都是存活的
            ensureStubProcessAlive();

            String stubProcess = processMap.bestMatch(si.processName); // 获取stub进程
            if (TextUtils.isEmpty(stubProcess)) {
                stubProcess = si.processName; // 没有匹配的stub进程时，直接使用目标进程名
            }

            if (!TextUtils.isEmpty(stubProcess)) { // 存在匹配的Stub进程
                ProcessRecord pr = busyProcesses.get(stubProcess);
                if (pr != null) {
                    ServiceInfo stubServiceInfo = pr.selectStubService(si);
                    if (stubServiceInfo != null) {
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubService from mBusyProcesses, "
                                + si + " <<< " + stubServiceInfo);
                        return stubServiceInfo;
                    }
                }

                pr = spareProcesses.get(stubProcess);
                if (null != pr) {
                    ServiceInfo stubServiceInfo = pr.selectStubService(si);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    spareProcesses.remove(pr.processName);
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubService from mSpareProcesses, "
                            + si + " <<< " + stubServiceInfo);
                    return stubServiceInfo;
                }
            }

            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.canRunHere(si, processMap)) {
                    ServiceInfo stubServiceInfo = pr.selectStubService(si);
                    if (stubServiceInfo != null) {
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubService from mBusyProcesses canRunHere, "
                                + si + " <<< " + stubServiceInfo);
                        return stubServiceInfo;
                    }
                }
            }

            ProcessRecord pr;
            Iterator<Map.Entry<String, ProcessRecord>> it = spareProcesses.entrySet().iterator();
            while (it.hasNext()) {
                pr = it.next().getValue();
                if (pr.canRunHere(si, processMap)) {
                    ServiceInfo stubServiceInfo = pr.selectStubService(si);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    it.remove();
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubService from mSpareProcesses to mBusyProcesses, "
                            + si + " <<< " + stubServiceInfo);
                    return stubServiceInfo;
                }
            }

            // 分配不到stub坑位
            MiraLogger.d("mira/pam", "PluginAMBinder selectStubService null, " + si);
            return null;
        }

        /**
         * Same four-step order, drawing from provider stubs.
         */
        @Override
        public synchronized ProviderInfo selectStubProvider(ProviderInfo pi) {
            waitFor();

            // 执行下GC
            scheduleGc();

            // 确保当前的进场都是存活的
            ensureStubProcessAlive();

            String stubProcess = processMap.bestMatch(pi.processName); // 获取stub进程

            if (TextUtils.isEmpty(stubProcess)) {
                stubProcess = pi.processName; // 没有匹配的stub进程时，直接使用目标进程名
            }

            if (!TextUtils.isEmpty(stubProcess)) { // 存在匹配的Stub进程
                ProcessRecord pr = busyProcesses.get(stubProcess);
                if (pr != null) {
                    ProviderInfo stubProviderInfo = pr.selectStubProvider(pi);
                    if (stubProviderInfo != null) {
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubProvider from mBusyProcesses, "
                                + pi + " <<< " + stubProviderInfo);
                        return stubProviderInfo;
                    }
                }

                pr = spareProcesses.get(stubProcess);
                if (null != pr) {
                    ProviderInfo stubProviderInfo = pr.selectStubProvider(pi);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    spareProcesses.remove(pr.processName);
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubProvider from mSpareProcesses, "
                            + pi + " <<< " + stubProviderInfo);
                    return stubProviderInfo;
                }
            }

            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.canRunHere(pi, processMap)) {
                    ProviderInfo stubProviderInfo = pr.selectStubProvider(pi);
                    if (stubProviderInfo != null) {
                        killHandler.removeMessages(pr.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                        MiraLogger.d("mira/pam", "PluginAMBinder selectStubProvider from mBusyProcesses canRunHere, "
                                + pi + " <<< " + stubProviderInfo);
                        return stubProviderInfo;
                    }
                }
            }

            ProcessRecord pr;
            Iterator<Map.Entry<String, ProcessRecord>> it = spareProcesses.entrySet().iterator();
            while (it.hasNext()) {
                pr = it.next().getValue();
                if (pr.canRunHere(pi, processMap)) {
                    ProviderInfo stubProviderInfo = pr.selectStubProvider(pi);
                    // assign坑位成功
                    ensureStubProcessDied(pr);
                    it.remove();
                    busyProcesses.put(pr.processName, pr);
                    MiraLogger.d("mira/pam", "PluginAMBinder selectStubProvider from mSpareProcesses to mBusyProcesses, "
                            + pi + " <<< " + stubProviderInfo);
                    return stubProviderInfo;
                }
            }

            // 分配不到stub坑位
            MiraLogger.d("mira/pam", "PluginAMBinder selectStubProvider null, " + pi);
            return null;
        }

        /**
         * Reports that a process has started. A busy record whose packageNames contain the package
         * and whose name equals processName takes the pid. Otherwise, a spare record with that
         * name takes the pid and moves to busy. If no record matches, nothing changes.
         */
        @Override
        public synchronized void applicationCreated(ApplicationInfo ai, String processName, final int pid, final IApplicationThread appThread) {
            MiraLogger.d("mira/pam", "PluginAMBinder applicationCreated, pid = " + pid + ", " + ai.packageName);
            waitFor();
            for (ProcessRecord pr : busyProcesses.values()) {
                if (pr.packageNames.contains(ai.packageName) && TextUtils.equals(processName, pr.processName)) {
                    pr.pid = pid;
                    // Death is linked only once per record, never for this provider's own pid, and
                    // only when there is a thread to watch.
                    if (appThread != null && pid != Process.myPid() && pr.deathRecipient == null) {
                        try {
                            AppDeathRecipient recipient = new AppDeathRecipient(appThread, processName, pid);
                            // linkToDeath throws RemoteException when the remote binder is already
                            // dead. deathRecipient then stays null, so a later applicationCreated
                            // can try again.
                            appThread.asBinder().linkToDeath(recipient, 0);
                            pr.deathRecipient = recipient;
                            MiraLogger.i("mira/pam", "PluginAMBinder applicationCreated, linkToDeath from busyProcess, pid = " + pid + ", " + ai.packageName);
                        } catch (RemoteException e) {
                            MiraLogger.e("mira/pam", "PluginAMBinder applicationCreated linkToDeath failed, processRecord = " + pr, e);
                        }
                    }
                    // Stops at the first busy match, so the spare lookup below runs only when no
                    // busy record fits.
                    return;
                }
            }
            // The spare record is matched by process name alone; packageNames is not checked here.
            ProcessRecord pr = spareProcesses.get(processName);
            if (pr != null) {
                pr.pid = pid;
                spareProcesses.remove(processName);
                busyProcesses.put(pr.processName, pr);

                if (appThread != null && pid != Process.myPid() && pr.deathRecipient == null) {
                    try {
                        AppDeathRecipient recipient = new AppDeathRecipient(appThread, processName, pid);
                        appThread.asBinder().linkToDeath(recipient, 0);
                        pr.deathRecipient = recipient;
                        MiraLogger.i("mira/pam", "PluginAMBinder applicationCreated, linkToDeath from stubProcess, pid = " + pid + ", " + ai.packageName);
                    } catch (RemoteException e) {
                        MiraLogger.e("mira/pam", "PluginAMBinder applicationCreated from mSpareProcesses linkToDeath failed, processRecord = " + pr, e);
                    }
                }
            }
        }

        /**
         * Records a started activity on the busy record named by ai.processName; a stub that is
         * already tracked is not added twice.
         */
        @Override
        public synchronized void activityCreated(ActivityInfo ai, ActivityInfo stubInfo) {
            MiraLogger.d("mira/pam", "PluginAMBinder activityCreated, " + stubInfo + " <<< " + ai);
            ProcessRecord pr = busyProcesses.get(ai.processName);
            if (pr != null && !pr.containsStubActivity(stubInfo)) {
                pr.addActivity(ai, stubInfo);
            }

            // Keep-alive is started only for records outside the host process, and only below
            // Android Q.
            if (pr != null && !pr.inHostProcess && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 启动保活
                KeepAlive.start();
            }
        }

        @Override
        public synchronized void activityOnNewIntent(ActivityInfo ai, ActivityInfo stubInfo, Intent intent) {
            MiraLogger.d("mira/pam", "PluginAMBinder activityOnNewIntent, " + stubInfo.name);
        }

        /**
         * Removes the activity from its record, then counts activities across busy records outside
         * the host process. When the count is zero, keep-alive stops below Android Q. A GC pass
         * follows, so a process left empty can be queued for killing.
         */
        @Override
        public synchronized void activityDestroy(ActivityInfo ai, ActivityInfo stubInfo) {
            MiraLogger.d("mira/pam", "PluginAMBinder activityDestroy, " + stubInfo + " <<< " + ai);
            ProcessRecord pr = busyProcesses.get(ai.processName);
            if (pr != null) {
                pr.removeActivity(ai, stubInfo);
            }


            // 判断是否需要销毁保活Activity
            int stubNum = 0;
            for (ProcessRecord record : busyProcesses.values()) {
                if (!record.inHostProcess) {
                    stubNum += record.activityTargets.size();
                }
            }

            if (stubNum == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                KeepAlive.stop();
            }

            scheduleGc();
        }

        /**
         * Same steps as activityCreated, for services and without keep-alive.
         */
        @Override
        public synchronized void serviceCreated(ServiceInfo si, ServiceInfo stubInfo) {
            MiraLogger.d("mira/pam", "PluginAMBinder serviceCreated, " + stubInfo + " <<< " + si);
            ProcessRecord pr = busyProcesses.get(si.processName);
            if (pr != null && !pr.containsStubService(stubInfo)) {
                pr.addService(si, stubInfo);
            }
        }

        /**
         * Removes the service, then runs a GC pass so that the now-empty stub service can be
         * stopped and its process queued for killing.
         */
        @Override
        public synchronized void serviceDestroy(ServiceInfo si, ServiceInfo stubInfo) {
            MiraLogger.d("mira/pam", "PluginAMBinder serviceDestroy, " + stubInfo + " <<< " + si);
            ProcessRecord pr = busyProcesses.get(si.processName);
            if (pr != null) {
                pr.removeService(si, stubInfo);
            }

            scheduleGc();
        }

        /**
         * Same steps as serviceDestroy, for receivers.
         */
        @Override
        public synchronized void receiverFinished(ActivityInfo ri, ActivityInfo stubInfo) {
            MiraLogger.d("mira/pam", "PluginAMBinder receiverFinished, " + stubInfo + " <<< " + ri);
            ProcessRecord pr = busyProcesses.get(ri.processName);
            if (pr != null) {
                pr.removeReceiver(ri, stubInfo);
            }
            scheduleGc(); // 执行GC
        }

        /**
         * Maps a stub service back to its target: reads serviceTargets of the busy record named by
         * si.processName under the key si.name and returns the first entry. Returns null when
         * there is no busy record, no such key, or an empty list.
         */
        @Override
        public synchronized ServiceInfo getTargetService(ServiceInfo si) {
            ProcessRecord pr = busyProcesses.get(si.processName);
            if (pr != null && pr.serviceTargets.containsKey(si.name)) {
                List<ServiceInfo> list = pr.serviceTargets.get(si.name);
                if (list != null && list.size() > 0) {
                    MiraLogger.i("mira/pam", "PluginAMBinder getTargetService, " + si + " >>> " + list.get(0));
                    return list.get(0);
                }
            }
            MiraLogger.i("mira/pam", "PluginAMBinder getTargetService, " + si + " >>> " + null);
            return null;
        }

        /**
         * Resets each busy record whose process name is not among the running processes and moves
         * it back to spare, so the stubs of a process that died without a death callback become
         * free again. When the busy map is empty, the system call is skipped.
         */
        private void ensureStubProcessAlive() {
            MiraLogger.d("mira/pam", "PluginAMBinder ensureStubProcessAlive");
            if (busyProcesses.isEmpty()) {
                return;
            }

            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }
            // The running names go into a set, so each busy record costs one lookup.
            Set<String> aliveProcess = new HashSet<>();
            List<ActivityManager.RunningAppProcessInfo> apl = am.getRunningAppProcesses();
            for (int i = 0; i < apl.size(); i++) {
                ActivityManager.RunningAppProcessInfo apinfo = apl.get(i);
                aliveProcess.add(apinfo.processName);
            }

            Iterator<Map.Entry<String, ProcessRecord>> it = busyProcesses.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ProcessRecord> e = it.next();
                String processName = e.getKey();
                if (!aliveProcess.contains(processName)) {
                    ProcessRecord pr = e.getValue();
                    pr.reset();
                    // 挪回去
                    it.remove();
                    spareProcesses.put(e.getKey(), pr);
                    // Checked after each move: when the last busy record leaves, keep-alive stops
                    // below Android Q.
                    if (busyProcesses.size() == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        KeepAlive.stop();
                    }
                }
            }
        }

        /**
         * Kills every running process that has the record's name before the record is handed out
         * again. Records flagged inHostProcess are left alone.
         */
        private void ensureStubProcessDied(ProcessRecord pr) {
            MiraLogger.d("mira/pam", "PluginAMBinder ensureStubProcessDied");
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }

            if (pr.inHostProcess) {
                return;
            }

            // 杀掉目标进程
            List<ActivityManager.RunningAppProcessInfo> apl = am.getRunningAppProcesses();
            for (int i = 0; i < apl.size(); i++) {
                ActivityManager.RunningAppProcessInfo apinfo = apl.get(i);
                if (TextUtils.equals(apinfo.processName, pr.processName)) { // kill当前坑位进程
                    try {
                        if (!Build.BRAND.toLowerCase().equals("oppo")) {
                            Process.killProcess(apinfo.pid);
                            // Pauses 50 ms after each kill before checking the next running
                            // process. The same brand check as in the handler applies, and any
                            // exception is ignored.
                            Thread.sleep(50);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        /**
         * GC pass run at the start of each selection and after each destroy or finish callback. It
         * considers only running busy stub processes of this uid, other than the provider's own,
         * and calls doGc only for those the system rates gone, empty, background or service.
         */
        private void scheduleGc() {
            MiraLogger.d("mira/pam", "PluginAMBinder scheduleGc");
            ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }

            // Filters a copy down to busy stub processes of this uid, leaving out the provider's
            // own process: the list handed back is the ActivityManager's, not ours to change.
            List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
            if (running == null) {
                return;
            }
            // A null list ends the pass early; otherwise the copy is filtered in place by the loop
            // below.
            List<ActivityManager.RunningAppProcessInfo> apl = new ArrayList<>(running);
            Iterator<ActivityManager.RunningAppProcessInfo> it = apl.iterator();
            while (it.hasNext()) {
                ActivityManager.RunningAppProcessInfo apinfo = it.next();
                Set<String> busyProcessNames = busyProcesses.keySet();
                if ((apinfo.uid != Process.myUid())
                        || !busyProcessNames.contains(apinfo.processName)
                        || apinfo.pid == Process.myPid()) {
                    it.remove();
                }
            }

            for (ActivityManager.RunningAppProcessInfo apinfo : apl) {
                if (apinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE
                        || apinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY
                        || apinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                        || apinfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) { // 保活进程不主动gc
                    doGc(apinfo);
                }
            }
        }

        /**
         * For one running process: stops each stub service whose target list is empty, then, if
         * the record holds no activity, service, receiver or provider targets, queues a kill for
         * 30 s later. A process with no busy record is left as it is.
         */
        private void doGc(ActivityManager.RunningAppProcessInfo apinfo) {
            MiraLogger.d("mira/pam", "PluginAMBinder doGc");
            ProcessRecord pr = busyProcesses.get(apinfo.processName);
            do {
                if (pr != null) {
                    // Walks a snapshot of the entries, so stopService and the removals below do
                    // not touch the map being iterated.
                    Set<Map.Entry<String, ? extends List<ServiceInfo>>> set = new HashSet<>(pr.serviceTargets.entrySet());
                    Iterator<Map.Entry<String, ? extends List<ServiceInfo>>> it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, ? extends List<ServiceInfo>> e = it.next();
                        // An empty list means no target service remains on that stub, so each stub
                        // service of the same name is stopped with an explicit component intent.
                        if (e != null && e.getValue().size() == 0) {
                            it.remove();
                            for (ServiceInfo si : pr.stubServices.values()) {
                                if (TextUtils.equals(si.name, e.getKey())) {
                                    Intent intent = new Intent();
                                    intent.setClassName(si.packageName, si.name);
                                    getContext().stopService(intent);
                                }
                            }
                        }
                    }

                    // killProcess
                    if (pr.activityTargets.size() != 0 || pr.serviceTargets.size() != 0 || pr.receiverTargets.size() != 0 || pr.providerTargets.size() != 0) {
                        // Any remaining target keeps the process alive; break leaves the
                        // do-while(false) without queuing a kill.
                        break;
                    }

                    Message message = Message.obtain();
                    // Uses the pid stored by applicationCreated, or the running pid from
                    // ActivityManager when none was stored (pid 0). Example: pr.pid 0 and
                    // apinfo.pid 4321 give 16777216 + 4321 = 16781537.
                    message.what = (pr.pid != 0 ? pr.pid | (MESSAGE_KILL_PROCESS << SHIFT) : apinfo.pid | (MESSAGE_KILL_PROCESS << SHIFT));
                    // A later selection that reuses this record calls removeMessages with the same
                    // what value and so cancels this kill.
                    killHandler.sendMessageDelayed(message, KILL_PROCESS_DELAY);
                }
            } while (false);
        }

        /**
         * Death callback linked in applicationCreated to one app thread; it keeps the process name
         * and pid that the thread was reported with.
         */
        private final class AppDeathRecipient implements DeathRecipient {
            private IApplicationThread mAppThread;
            private String             mProcessName;
            private int                mPid;

            public AppDeathRecipient(IApplicationThread appThread, String processName, int pid) {
                mAppThread = appThread;
                mProcessName = processName;
                mPid = pid;
            }

            @Override
            public void binderDied() {
                // Locks the binder instance, like the synchronized methods, because binderDied
                // arrives outside them.
                synchronized (PluginAMBinder.this) {
                    Iterator<Map.Entry<String, ProcessRecord>> it = busyProcesses
                            .entrySet().iterator();
                    int activityCount = 0;
                    while (it.hasNext()) {
                        Map.Entry<String, ProcessRecord> e = it.next();
                        ProcessRecord pr = e.getValue();
                        // A record matches on either the pid or the process name, so a record
                        // whose pid was never set is still reclaimed by its name.
                        if (pr.pid == mPid || TextUtils.equals(pr.processName, mProcessName)) {
                            MiraLogger.w("mira/pam", "PluginAMBinder" + "process has died, pid = " + mPid);
                            pr.reset();
                            // 挪回去
                            it.remove();
                            spareProcesses.put(e.getKey(), pr);
                        } else {
                            // The activity counts of the surviving records decide keep-alive;
                            // unlike in activityDestroy, this count includes records in the host
                            // process.
                            activityCount += pr.activityTargets.size();
                        }
                    }

                    if (activityCount == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        KeepAlive.stop();
                    }
                }
            }
        }
    }
}
