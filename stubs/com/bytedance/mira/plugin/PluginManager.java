// Stand-in for the Mira plugin framework's PluginManager (com.bytedance.mira.plugin), which the
// tree lacks: the plugins are those installed under PluginDirHelper's base folder
// (<base>/<package>/version-<code>/apk/base-1.apk); no plugin is downloaded or loaded into the host.
package com.bytedance.mira.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.mira.Mira;
import com.bytedance.mira.helper.PluginDirHelper;
import com.bytedance.mira.log.MiraLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PluginManager {
    private static final String VERSION_PREFIX = "version-";
    private static volatile PluginManager sInstance;

    private final TreeMap<String, Plugin> mPlugins = new TreeMap<>();
    private boolean mLoaded;

    public static PluginManager getInstance() {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginManager();
                }
            }
        }
        return sInstance;
    }

    private PluginManager() {
    }

    /**
     * Reads the installed plugins again: for each package folder the highest version whose apk is
     * there.
     */
    public synchronized void loadPlugins() {
        mPlugins.clear();
        File base = new File(PluginDirHelper.getBaseDir());
        File[] packageDirs = base.listFiles();
        if (packageDirs != null) {
            for (File packageDir : packageDirs) {
                File[] versionDirs = packageDir.isDirectory() ? packageDir.listFiles() : null;
                if (versionDirs == null) {
                    continue;
                }
                int best = -1;
                for (File versionDir : versionDirs) {
                    String name = versionDir.getName();
                    if (!name.startsWith(VERSION_PREFIX)) {
                        continue;
                    }
                    try {
                        int version = Integer.parseInt(name.substring(VERSION_PREFIX.length()));
                        if (version > best && new File(PluginDirHelper.getSourceFile(packageDir.getName(), version)).exists()) {
                            best = version;
                        }
                    } catch (NumberFormatException ignore) {
                    }
                }
                if (best >= 0) {
                    Plugin plugin = new Plugin(packageDir.getName(), best);
                    plugin.mLifeCycle = Plugin.LIFE_INSTALLED;
                    mPlugins.put(plugin.mPackageName, plugin);
                }
            }
        }
        mLoaded = true;
        MiraLogger.d("mira/init", "PluginManager loadPlugins, " + mPlugins.size());
    }

    public synchronized List<Plugin> listPlugins() {
        if (!mLoaded) {
            loadPlugins();
        }
        return new ArrayList<>(mPlugins.values());
    }

    public synchronized Plugin getPlugin(String pkg) {
        if (!mLoaded) {
            loadPlugins();
        }
        return TextUtils.isEmpty(pkg) ? null : mPlugins.get(pkg);
    }

    public boolean isPluginPackage(String pkg) {
        return getPlugin(pkg) != null;
    }

    /** A plugin that ships inside the host rather than being downloaded. */
    public boolean isInternalPlugin(String pkg) {
        Plugin plugin = getPlugin(pkg);
        return plugin != null && (plugin.mInternalPluginVersion > 0 || plugin.mInternalAsSo);
    }

    /** A plugin whose classes are loaded as the host's own. */
    public boolean isPluginAsHostModule(String pkg) {
        Plugin plugin = getPlugin(pkg);
        return plugin != null && plugin.mLoadAsHostClass;
    }

    /**
     * The host's update version code: its UPDATE_VERSION_CODE meta-data, else its versionCode.
     */
    public int getHostUpdateVerCode() {
        Context context = Mira.getAppContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.containsKey("UPDATE_VERSION_CODE")) {
                return ai.metaData.getInt("UPDATE_VERSION_CODE");
            }
            return pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
