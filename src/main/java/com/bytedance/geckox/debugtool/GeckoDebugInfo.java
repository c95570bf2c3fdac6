/*
 * Ties the debug tool to one client and its config. register hooks a debug listener onto the
 * pipeline's local-load, download, MD5-check, merge and unzip interceptor classes through
 * ListenerProvider. It also replaces the config's network with a NetWorkProxy wrapping the
 * original. unregister removes the same listeners and restores the wrapped network. Client and
 * config are held weakly, and register, unregister and getGeckoConfig do nothing or return null
 * once the client has been collected. The isRegister flag lets GeckoDebugTool skip infos already
 * in the wanted state.
 */
package com.bytedance.geckox.debugtool;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debugtool.listener.CheckFullZipMD5Listener;
import com.bytedance.geckox.debugtool.listener.CheckMergedZipMD5Listener;
import com.bytedance.geckox.debugtool.listener.CheckPatchZipMD5Listener;
import com.bytedance.geckox.debugtool.listener.DownloadFullZipListener;
import com.bytedance.geckox.debugtool.listener.DownloadPatchZipListener;
import com.bytedance.geckox.debugtool.listener.LoadLocalInfoListener;
import com.bytedance.geckox.debugtool.listener.MergePatchZipListener;
import com.bytedance.geckox.debugtool.listener.UnZipMergedZipListener;
import com.bytedance.geckox.debugtool.listener.UnzipFullZipListener;
import com.bytedance.geckox.debugtool.net.NetWorkProxy;
import com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptor;
import com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptorCombine;
import com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptorMulti;
import com.bytedance.geckox.interceptors.singlefile.full.CheckFullSingleFileMD5Interceptor;
import com.bytedance.geckox.interceptors.singlefile.full.DownloadFullSingleFileCombineInterceptor;
import com.bytedance.geckox.interceptors.singlefile.full.DownloadFullSingleFileInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.CheckMergedSingleFileMD5Interceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.CheckPatchSingleFileMD5Interceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.DownloadPatchSingleFileCombineInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.DownloadPatchSingleFileInterceptor;
import com.bytedance.geckox.interceptors.singlefile.patch.MergePatchSingleFileInterceptor;
import com.bytedance.geckox.interceptors.zip.full.CheckFullZipMD5Interceptor;
import com.bytedance.geckox.interceptors.zip.full.DownloadFullZipCombineInterceptor;
import com.bytedance.geckox.interceptors.zip.full.DownloadFullZipInterceptor;
import com.bytedance.geckox.interceptors.zip.full.UnzipFullZipInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.CheckMergedZipMD5Interceptor;
import com.bytedance.geckox.interceptors.zip.patch.CheckPatchZipMD5Interceptor;
import com.bytedance.geckox.interceptors.zip.patch.DownloadPatchZipCombineInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.DownloadPatchZipInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.MergePatchZipInterceptor;
import com.bytedance.geckox.interceptors.zip.patch.UnZipMergedZipInterceptor;
import com.bytedance.geckox.listener.ListenerProvider;
import com.bytedance.geckox.net.INetWork;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.EventListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Gecko 调试信息，与每个GeckoClient一一对应，注册时除注册拦截器监听外，还需要劫持下NetWork
 */
public class GeckoDebugInfo {

    /**
     * Maps each interceptor class to the listener hooked onto it. The map is filled on the first
     * register and then reused, so unregister removes the very instances that register added.
     */
    private Map<Class<? extends Interceptor<?, ?>>, EventListener> mMap = new HashMap<>();
    /**
     * Held weakly so the debug tool does not keep a client or its config alive.
     */
    private WeakReference<GeckoClient> mGeckoClientWRef;
    private WeakReference<GeckoConfig> mConfigWRef;

    private boolean isRegister;

    /* package */GeckoDebugInfo(GeckoClient geckoClient, GeckoConfig geckoConfig) {
        mGeckoClientWRef = new WeakReference<>(geckoClient);
        mConfigWRef = new WeakReference<>(geckoConfig);
    }

    /**
     * Returns null when the client is gone, even if the config itself is still reachable, so the
     * client and config are treated as one unit.
     */
    public GeckoConfig getGeckoConfig() {
        GeckoClient geckoClient = mGeckoClientWRef.get();
        if (geckoClient == null) {
            return null;
        }
        return mConfigWRef.get();
    }

    boolean isRegistered() {
        return isRegister;
    }

    void register() {
        GeckoClient geckoClient = mGeckoClientWRef.get();
        if (geckoClient == null) {
            return;
        }
        GeckoConfig config = mConfigWRef.get();
        // Set before the listeners and network proxy are installed. From then on, GeckoDebugTool's
        // enable path skips this info.
        isRegister = true;

        // Built lazily on first register because some listeners need the config. Later calls reuse
        // the same listener instances.
        if (mMap.isEmpty()) {
            initMap(config);
        }
        Set<Entry<Class<? extends Interceptor<?, ?>>, EventListener>> entries = mMap.entrySet();
        for (Entry<Class<? extends Interceptor<?, ?>>, EventListener> entry : entries) {
            ListenerProvider.registerEventListener(entry.getKey(), entry.getValue());
        }

        // Wraps whatever network the config holds at this moment. unregister casts it back to
        // NetWorkProxy to recover the original, so register and unregister must alternate.
        INetWork netWork = config.getNetWork();
        NetWorkProxy netWorkProxy = new NetWorkProxy(config.getContext(), netWork);
        proxyNetWork(config, netWorkProxy);

    }

    /**
     * Writes GeckoConfig's private mNetWork field by reflection. Any reflection failure, such as
     * the field not existing, is rethrown as a RuntimeException with the cause attached.
     */
    private void proxyNetWork(GeckoConfig config, INetWork netWork) {
        try {
            Field filed = GeckoConfig.class.getDeclaredField("mNetWork");
            filed.setAccessible(true);
            filed.set(config, netWork);
        } catch (Exception e) {
            throw new RuntimeException("找不到GeckoConfig中mNetWork字段", e);
        }
    }

    /**
     * Mirrors register in reverse: it clears the flag, detaches every listener in the map, then
     * puts the original network back.
     */
    void unregister() {
        GeckoClient geckoClient = mGeckoClientWRef.get();
        if (geckoClient == null) {
            return;
        }
        isRegister = false;
        Set<Entry<Class<? extends Interceptor<?, ?>>, EventListener>> entries = mMap.entrySet();
        for (Entry<Class<? extends Interceptor<?, ?>>, EventListener> entry : entries) {
            ListenerProvider.unregisterEventListener(entry.getKey(), entry.getValue());
        }

        GeckoConfig config = mConfigWRef.get();
        // Swaps the proxy back for the network it wrapped. The cast only holds after register has
        // installed a NetWorkProxy.
        proxyNetWork(config, ((NetWorkProxy) config.getNetWork()).getOrigin());
    }

    /**
     * Single-file and zip variants of the same step share one listener type; for example, both
     * full downloaders get a DownloadFullZipListener. Each entry gets its own new listener
     * instance. Only the three local-version loaders get listeners built with the config.
     */
    private void initMap(GeckoConfig config) {
        mMap.put(LoadLocalChannelVersionInterceptor.class, new LoadLocalInfoListener(config));

        mMap.put(LoadLocalChannelVersionInterceptorCombine.class,
                new LoadLocalInfoListener(config));

        mMap.put(LoadLocalChannelVersionInterceptorMulti.class,
                new LoadLocalInfoListener(config));

        mMap.put(DownloadFullSingleFileInterceptor.class, new DownloadFullZipListener());

        mMap.put(DownloadFullSingleFileCombineInterceptor.class,
                new DownloadFullZipListener());

        mMap.put(DownloadFullZipInterceptor.class, new DownloadFullZipListener());

        mMap.put(DownloadFullZipCombineInterceptor.class, new DownloadFullZipListener());

        mMap.put(DownloadPatchSingleFileInterceptor.class, new DownloadPatchZipListener());

        mMap.put(DownloadPatchSingleFileCombineInterceptor.class,
                new DownloadPatchZipListener());

        mMap.put(DownloadPatchZipInterceptor.class, new DownloadPatchZipListener());

        mMap.put(DownloadPatchZipCombineInterceptor.class,
                new DownloadPatchZipListener());

        mMap.put(CheckFullSingleFileMD5Interceptor.class, new CheckFullZipMD5Listener());

        mMap.put(CheckPatchSingleFileMD5Interceptor.class, new CheckPatchZipMD5Listener());

        mMap.put(CheckMergedSingleFileMD5Interceptor.class,
                new CheckMergedZipMD5Listener());

        mMap.put(CheckFullZipMD5Interceptor.class, new CheckFullZipMD5Listener());

        mMap.put(CheckPatchZipMD5Interceptor.class, new CheckPatchZipMD5Listener());

        mMap.put(MergePatchSingleFileInterceptor.class, new MergePatchZipListener());

        mMap.put(CheckMergedZipMD5Interceptor.class, new CheckMergedZipMD5Listener());

        mMap.put(MergePatchZipInterceptor.class, new MergePatchZipListener());

        mMap.put(UnzipFullZipInterceptor.class, new UnzipFullZipListener());

        mMap.put(UnZipMergedZipInterceptor.class, new UnZipMergedZipListener());
    }
}
