// Stand-in for the Mira plugin framework's ComponentInfoGenerator (com.bytedance.mira.pm), which the
// tree lacks: builds the PackageManager info objects of a parsed plugin package (copies, so callers
// cannot change the parsed package), keeping meta-data only when GET_META_DATA is asked for.
package com.bytedance.mira.pm;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.List;

public class ComponentInfoGenerator {

    public static PackageInfo generatePackageInfo(PackageParser.Package p, int flags) {
        if (p == null) {
            return null;
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = p.packageName;
        pi.versionCode = p.mVersionCode;
        pi.versionName = p.mVersionName;
        pi.applicationInfo = generateApplicationInfo(p, flags);
        if ((flags & PackageManager.GET_ACTIVITIES) != 0 && !p.activities.isEmpty()) {
            pi.activities = activities(p.activities, flags);
        }
        if ((flags & PackageManager.GET_RECEIVERS) != 0 && !p.receivers.isEmpty()) {
            pi.receivers = activities(p.receivers, flags);
        }
        if ((flags & PackageManager.GET_SERVICES) != 0 && !p.services.isEmpty()) {
            pi.services = new ServiceInfo[p.services.size()];
            for (int i = 0; i < pi.services.length; i++) {
                pi.services[i] = generateServiceInfo(p.services.get(i), flags);
            }
        }
        if ((flags & PackageManager.GET_PROVIDERS) != 0 && !p.providers.isEmpty()) {
            pi.providers = new ProviderInfo[p.providers.size()];
            for (int i = 0; i < pi.providers.length; i++) {
                pi.providers[i] = generateProviderInfo(p.providers.get(i), flags);
            }
        }
        return pi;
    }

    private static ActivityInfo[] activities(List<PackageParser.Activity> list, int flags) {
        ActivityInfo[] result = new ActivityInfo[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = generateActivityInfo(list.get(i), flags);
        }
        return result;
    }

    public static ApplicationInfo generateApplicationInfo(PackageParser.Package p, int flags) {
        if (p == null || p.applicationInfo == null) {
            return null;
        }
        ApplicationInfo ai = new ApplicationInfo(p.applicationInfo);
        if (ai.sourceDir == null) {
            ai.sourceDir = p.baseCodePath;
            ai.publicSourceDir = p.baseCodePath;
        }
        ai.metaData = (flags & PackageManager.GET_META_DATA) != 0 && p.mAppMetaData != null
                ? new Bundle(p.mAppMetaData) : null;
        return ai;
    }

    public static ActivityInfo generateActivityInfo(PackageParser.Activity a, int flags) {
        if (a == null) {
            return null;
        }
        ActivityInfo ai = new ActivityInfo(a.info);
        ai.metaData = metaData(a.metaData, flags);
        ai.applicationInfo = generateApplicationInfo(a.owner, flags);
        return ai;
    }

    public static ServiceInfo generateServiceInfo(PackageParser.Service s, int flags) {
        if (s == null) {
            return null;
        }
        ServiceInfo si = new ServiceInfo(s.info);
        si.metaData = metaData(s.metaData, flags);
        si.applicationInfo = generateApplicationInfo(s.owner, flags);
        return si;
    }

    public static ProviderInfo generateProviderInfo(PackageParser.Provider p, int flags) {
        if (p == null) {
            return null;
        }
        ProviderInfo pi = new ProviderInfo(p.info);
        pi.metaData = metaData(p.metaData, flags);
        pi.applicationInfo = generateApplicationInfo(p.owner, flags);
        return pi;
    }

    private static Bundle metaData(Bundle metaData, int flags) {
        return (flags & PackageManager.GET_META_DATA) != 0 && metaData != null ? new Bundle(metaData) : null;
    }
}
