// Stand-in for the Mira plugin framework's ProcessRecord (com.bytedance.mira.am), which the tree
// lacks: one stub process of PluginActivityManagerProvider, with its stub slots (from the manifest)
// and the plugin components placed in them. A slot holding a target is taken; a plugin component
// goes back to the slot it already holds (one per target), else to the first free slot of its kind.
// Activity slots by kind: Standard, SingleTop, SingleTask, SingleInstance (the launch modes) and
// Translucent (for a translucent theme).
package com.bytedance.mira.am;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.mira.Mira;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class ProcessRecord {
    final String processName;
    final boolean inHostProcess;
    int pid;
    IBinder.DeathRecipient deathRecipient;

    /** Stub slots by class name. */
    final TreeMap<String, ActivityInfo> stubActivities = new TreeMap<>();
    final TreeMap<String, ServiceInfo> stubServices = new TreeMap<>();
    final TreeMap<String, ActivityInfo> stubReceivers = new TreeMap<>();
    final TreeMap<String, ProviderInfo> stubProviders = new TreeMap<>();

    /** Targets by the name of the stub slot they run in. */
    final Map<String, List<ActivityInfo>> activityTargets = new HashMap<>();
    final Map<String, List<ServiceInfo>> serviceTargets = new HashMap<>();
    final Map<String, List<ActivityInfo>> receiverTargets = new HashMap<>();
    final Map<String, List<ProviderInfo>> providerTargets = new HashMap<>();

    /** Plugin packages and plugin process names placed in this process since it was handed out. */
    final Set<String> packageNames = new HashSet<>();
    final Set<String> targetProcessNames = new HashSet<>();

    ProcessRecord(String processName) {
        this.processName = processName;
        Context context = Mira.getAppContext();
        inHostProcess = context != null && TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * A free process takes any component; a process in use takes components of the plugin
     * processes it already runs, or of processes that a shareStubProcess rule groups with them.
     */
    boolean canRunHere(ComponentInfo ci, PluginActivityManagerProvider.ProcessMap processMap) {
        if (targetProcessNames.isEmpty()) {
            return true;
        }
        if (targetProcessNames.contains(ci.processName)) {
            return true;
        }
        List<String> processes = new ArrayList<>(targetProcessNames);
        processes.add(ci.processName);
        return processMap.isMatch(processes);
    }

    ActivityInfo selectStubActivity(ActivityInfo ai) {
        String held = findHeldSlot(activityTargets, ai);
        if (held != null) {
            return stubActivities.get(held);
        }
        ActivityInfo stub = null;
        if (isTranslucent(ai)) {
            stub = freeSlot(stubActivities, activityTargets, "StubTranslucentActivity");
        }
        if (stub == null) {
            stub = freeSlot(stubActivities, activityTargets, kindOf(ai.launchMode));
        }
        if (stub != null) {
            addActivity(ai, stub);
        }
        return stub;
    }

    ActivityInfo selectStubReceiver(ActivityInfo ri) {
        String held = findHeldSlot(receiverTargets, ri);
        if (held != null) {
            return stubReceivers.get(held);
        }
        ActivityInfo stub = freeSlot(stubReceivers, receiverTargets, null);
        if (stub != null) {
            add(receiverTargets, ri, stub.name);
        }
        return stub;
    }

    ServiceInfo selectStubService(ServiceInfo si) {
        String held = findHeldSlot(serviceTargets, si);
        if (held != null) {
            return stubServices.get(held);
        }
        ServiceInfo stub = freeSlot(stubServices, serviceTargets, null);
        if (stub != null) {
            addService(si, stub);
        }
        return stub;
    }

    ProviderInfo selectStubProvider(ProviderInfo pi) {
        String held = findHeldSlot(providerTargets, pi);
        if (held != null) {
            return stubProviders.get(held);
        }
        ProviderInfo stub = freeSlot(stubProviders, providerTargets, null);
        if (stub != null) {
            add(providerTargets, pi, stub.name);
        }
        return stub;
    }

    boolean containsStubActivity(ActivityInfo stubInfo) {
        return activityTargets.containsKey(stubInfo.name);
    }

    boolean containsStubService(ServiceInfo stubInfo) {
        return serviceTargets.containsKey(stubInfo.name);
    }

    void addActivity(ActivityInfo ai, ActivityInfo stubInfo) {
        add(activityTargets, ai, stubInfo.name);
    }

    void removeActivity(ActivityInfo ai, ActivityInfo stubInfo) {
        remove(activityTargets, ai, stubInfo.name);
    }

    void addService(ServiceInfo si, ServiceInfo stubInfo) {
        add(serviceTargets, si, stubInfo.name);
    }

    void removeService(ServiceInfo si, ServiceInfo stubInfo) {
        remove(serviceTargets, si, stubInfo.name);
    }

    void removeReceiver(ActivityInfo ri, ActivityInfo stubInfo) {
        remove(receiverTargets, ri, stubInfo.name);
    }

    /** Frees every slot, for a process that died or was never started. */
    void reset() {
        pid = 0;
        deathRecipient = null;
        activityTargets.clear();
        serviceTargets.clear();
        receiverTargets.clear();
        providerTargets.clear();
        packageNames.clear();
        targetProcessNames.clear();
    }

    private <T extends ComponentInfo> void add(Map<String, List<T>> targets, T target, String stubName) {
        List<T> list = targets.get(stubName);
        if (list == null) {
            list = new ArrayList<>();
            targets.put(stubName, list);
        }
        list.add(target);
        packageNames.add(target.packageName);
        if (!TextUtils.isEmpty(target.processName)) {
            targetProcessNames.add(target.processName);
        }
    }

    private static <T extends ComponentInfo> void remove(Map<String, List<T>> targets, T target, String stubName) {
        List<T> list = targets.get(stubName);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (sameComponent(list.get(i), target)) {
                list.remove(i);
                break;
            }
        }
        if (list.isEmpty()) {
            targets.remove(stubName);
        }
    }

    private static <T extends ComponentInfo> String findHeldSlot(Map<String, List<T>> targets, ComponentInfo target) {
        for (Map.Entry<String, List<T>> e : targets.entrySet()) {
            for (T t : e.getValue()) {
                if (sameComponent(t, target)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /** The first slot, by name, that holds no target and whose class name has the kind given. */
    private static <S extends ComponentInfo> S freeSlot(TreeMap<String, S> slots, Map<String, ?> targets, String kind) {
        for (Map.Entry<String, S> e : slots.entrySet()) {
            String simpleName = e.getKey().substring(e.getKey().lastIndexOf('.') + 1);
            if ((kind == null || simpleName.startsWith(kind)) && !targets.containsKey(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    private static boolean sameComponent(ComponentInfo a, ComponentInfo b) {
        return TextUtils.equals(a.name, b.name) && TextUtils.equals(a.packageName, b.packageName);
    }

    private static String kindOf(int launchMode) {
        switch (launchMode) {
            case ActivityInfo.LAUNCH_SINGLE_TOP:
                return "StubSingleTopActivity";
            case ActivityInfo.LAUNCH_SINGLE_TASK:
                return "StubSingleTaskActivity";
            case ActivityInfo.LAUNCH_SINGLE_INSTANCE:
                return "StubSingleInstanceActivity";
            default:
                return "StubStandardActivity";
        }
    }

    /**
     * Whether the activity's theme sets windowIsTranslucent; only themes that the host's resources
     * hold (the framework's and the host's) can be read here, others count as opaque.
     */
    private static boolean isTranslucent(ActivityInfo ai) {
        Context context = Mira.getAppContext();
        int theme = ai.theme != 0 ? ai.theme : (ai.applicationInfo != null ? ai.applicationInfo.theme : 0);
        if (context == null || theme == 0) {
            return false;
        }
        try {
            Resources.Theme t = context.getResources().newTheme();
            t.applyStyle(theme, true);
            TypedArray a = t.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
            boolean translucent = a.getBoolean(0, false);
            a.recycle();
            return translucent;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "ProcessRecord{" + processName + ", pid=" + pid + ", packages=" + packageNames
                + ", activities=" + activityTargets.keySet() + ", services=" + serviceTargets.keySet() + "}";
    }
}
