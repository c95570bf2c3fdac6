// Stand-in for the Mira plugin framework's Plugin record (com.bytedance.mira.plugin), which the
// tree lacks: the attributes of one plugin, as the plugin list and the component resolver read them.
package com.bytedance.mira.plugin;

import com.bytedance.mira.helper.PluginDirHelper;

import java.util.ArrayList;
import java.util.List;

public class Plugin {
    public static final int LIFE_PENDING = 1;
    public static final int LIFE_INSTALLING = 2;
    public static final int LIFE_INSTALL_FAILED = 3;
    public static final int LIFE_INSTALLED = 4;
    public static final int LIFE_RESOLVING = 5;
    public static final int LIFE_RESOLVE_FAILED = 6;
    public static final int LIFE_RESOLVED = 7;
    public static final int LIFE_ACTIVE = 8;

    public String mPackageName;
    public int mVersionCode;
    public int mMinVersionCode = 0;
    public int mMaxVersionCode = Integer.MAX_VALUE;
    public int mInternalPluginVersion;
    public String mInternalPluginMD5;
    public int hostCompatMinVer = 0;
    public int hostCompatMaxVer = Integer.MAX_VALUE;
    public volatile int mLifeCycle = LIFE_PENDING;
    public boolean isOffline;
    public boolean mInternalAsSo;
    public boolean mDisabledInDebug;
    public boolean mShareRes;
    public boolean mLoadAsHostClass;
    public String mClassToVerify;
    public List<String> mExtraPackages = new ArrayList<>();
    public boolean mReinstallIfRomUpdate;
    public String mRouterModuleName;
    public List<String> mRouterRegExp = new ArrayList<>();
    public boolean mMultiDex;
    /** The plugin apk's "sld_release_build" meta-data, set when the resolver parses the apk. */
    public String mReleaseBuild;

    public Plugin(String packageName, int versionCode) {
        mPackageName = packageName;
        mVersionCode = versionCode;
    }

    /** The folder that holds this version's apk and native libraries. */
    public String getPackageVersionDir() {
        return PluginDirHelper.getPackageVersionDir(mPackageName, mVersionCode);
    }

    @Override
    public String toString() {
        return "Plugin{pkg=" + mPackageName + ", ver=" + mVersionCode + ", lifeCycle=" + mLifeCycle + "}";
    }
}
