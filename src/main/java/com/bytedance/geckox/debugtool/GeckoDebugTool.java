/*
 * Global switch for the Gecko debug tool. The on/off state is stored in a private
 * SharedPreferences file, so it survives restarts, and LIST holds one GeckoDebugInfo per client
 * passed to debug. enable and disable flip the stored flag, then register or unregister each
 * listed info not already in that state. debug registers a new client at once if the flag is on.
 * Helpers gather access keys, map a key to its type, read a stream into a string and list a
 * directory.
 */
package com.bytedance.geckox.debugtool;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debug.GeckoDebugConfig;
import com.bytedance.geckox.debugtool.utils.GeckoInternalResHelper;
import com.bytedance.geckox.logger.GeckoLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeckoDebugTool {

    private static final String SP_NAME = "gecko-debug-tool";
    private static final String SP_KEY_STATE = "state";

    private static GeckoDebugConfig sDebugConfig;

    /**
     * Grows with each debug call, and nothing in this class removes entries. Infos whose client
     * was collected stay in the list, but getAllAccessKeys skips them because getGeckoConfig
     * returns null.
     */
    private static final List<GeckoDebugInfo> LIST = new ArrayList<>();

    public static List<GeckoDebugInfo> getRegisterDebugInfo() {
        return LIST;
    }

    public static List<String> getAllAccessKeys() {
        // A set merges keys repeated across clients' local keys, configured keys and the debug
        // config's own array. The returned list has no defined order.
        Set<String> accessKeys = new HashSet<>();
        for (GeckoDebugInfo info : LIST) {
            if (info == null) {
                continue;
            }
            if (info.getGeckoConfig() == null) {
                continue;
            }
            if(info.getGeckoConfig().getAllLocalAccessKeys() != null) {
                accessKeys.addAll(info.getGeckoConfig().getAllLocalAccessKeys());
            }

            if(info.getGeckoConfig().getAccessKeys() != null) {
                accessKeys.addAll(info.getGeckoConfig().getAccessKeys());
            }
        }
        if (sDebugConfig != null && sDebugConfig.getAllAccessKeys() != null) {
            accessKeys.addAll(Arrays.asList(sDebugConfig.getAllAccessKeys()));
        }
        return new ArrayList<>(accessKeys);
    }

    public static GeckoDebugConfig getDebugConfig() {
        return sDebugConfig;
    }

    /**
     * Returns an empty string when no debug config is set or the key has no type.
     */
    public static String getAccessKeyType(String accessKey) {
        if (sDebugConfig != null) {
            GeckoDebugConfig.AccessKeyType accessKeyType = sDebugConfig
                    .getAccessKeyType(accessKey);
            if (accessKeyType != null) {
                return accessKeyType.getValue();
            }
        }
        return "";
    }

    /**
     * 打开调试工具
     *
     * @param context 不能为空
     */
    public static void enable(Context context, GeckoDebugConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("请传入GeckoX调试工具需要的参数");
        }
        // Stored before the early return, so calling enable again while already on still replaces
        // the debug config.
        sDebugConfig = config;
        if (isEnable(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so isEnable sees the new state straight
        // away.
        sp.edit().putBoolean(SP_KEY_STATE, true).apply();

        addInterceptorListenerIfNeeded();
    }

    /**
     * 关闭调试工具
     *
     * @param context 不能为空
     */
    public static void disable(Context context) {
        if (!isEnable(context)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SP_KEY_STATE, false).apply();

        removeInterceptorListenerIfNeeded();
    }

    /**
     * 调试工具是否开启
     *
     * @param context 不能为空
     */
    public static boolean isEnable(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Defaults to off when the flag was never written.
        return sp.getBoolean(SP_KEY_STATE, false);
    }

    /**
     * Each client is listed even when the tool is off, so a later enable can register it. debug
     * and the two listener loops share the class lock.
     */
    private synchronized static void debug(GeckoClient geckoClient, GeckoConfig config) {
        GeckoInternalResHelper.terminateUpdateIfNeeded(config);
        GeckoDebugInfo debugInfo = new GeckoDebugInfo(geckoClient, config);
        LIST.add(debugInfo);
        if (!isEnable(config.getContext())) {
            GeckoLogger.d("gecko-debug-tag", "Gecko调试工具未开启");
            return;
        }
        GeckoLogger.d("gecko-debug-tag", "Gecko调试工具已开启");

        //注册调试工具监听器
        debugInfo.register();
    }

    private synchronized static void addInterceptorListenerIfNeeded() {
        for (GeckoDebugInfo info : LIST) {
            if (!info.isRegistered()) {
                info.register();
            }
        }

    }

    private synchronized static void removeInterceptorListenerIfNeeded() {
        for (GeckoDebugInfo info : LIST) {
            if (info.isRegistered()) {
                info.unregister();
            }
        }
    }

    /**
     * readLine drops line endings, so input "a\nb" yields "ab". A null stream returns null, and
     * the stream is not closed here.
     */
    public static String inputStreamToString(InputStream inputStream) throws Exception {
        if (inputStream != null) {
            StringBuilder result = new StringBuilder();
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        }
        return null;
    }

    /**
     * 按名排序
     */
    public static ArrayList<String> orderByName(File file) {
        ArrayList<String> list = new ArrayList<>();
        File[] files = file.listFiles();
        // Arrays.asList is backed by the array, so sorting it reorders files itself. Directories
        // come before plain files, and names are compared within each group; for example, dir "a",
        // file "b", dir "c" becomes a, c, b.
        Collections.sort(Arrays.asList(files), new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                } else {
                    return file1.getName().compareTo(file2.getName());
                }

            }
        });
        for (File fileName : files) {
            list.add(fileName.getAbsolutePath());
        }
        return list;
    }

}
