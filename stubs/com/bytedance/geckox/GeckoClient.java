// Stand-in for the offline-package SDK (com.bytedance.geckox.GeckoClient): the client of one
// GeckoConfig. It checks the update server for new versions of the channels of its access keys and
// updates them into the config's package folder (<root>/<access key>/<channel>/<version>), now
// (checkUpdateMulti) or gathered with the other calls of the next two seconds (checkUpdate, one v4
// request), and keeps checking at the loop level the options name when the config loops.
package com.bytedance.geckox;

import android.text.TextUtils;

import com.bytedance.geckox.debugtool.utils.GeckoInternalResHelper;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.pipeline.GeckoPipeline;
import com.bytedance.geckox.policy.loop.LoopManager;
import com.bytedance.geckox.policy.v4.V4CheckUpdateRequestManager;
import com.bytedance.geckox.utils.AppUtils;
import com.bytedance.geckox.utils.NetUtils;
import com.bytedance.pipeline.Chain;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeckoClient {
    private final GeckoConfig mConfig;

    private GeckoClient(GeckoConfig config) {
        mConfig = config;
    }

    /**
     * A client for the config: its access keys are registered with their package folder for the
     * gathered and loop checks, and the debug tool (when the app has it) records the client.
     */
    public static GeckoClient create(GeckoConfig config) {
        if (config == null || config.getContext() == null) {
            throw new IllegalArgumentException("GeckoConfig with a context is needed");
        }
        if (config.getNetWork() == null) {
            throw new IllegalArgumentException("GeckoConfig needs a network (netStack)");
        }
        if (TextUtils.isEmpty(config.getHost())) {
            throw new IllegalArgumentException("GeckoConfig needs the update server's host");
        }
        GeckoClient client = new GeckoClient(config);
        String root = config.getResRootDir().getAbsolutePath();
        GeckoClientManager manager = GeckoClientManager.inst();
        manager.init(config.getContext(), new Common(config.getAppId(), config.getAppVersion(), config.getDeviceId(),
                AppUtils.getApplicationName(config.getContext()), NetUtils.getNetworkState(config.getContext()),
                config.getUid(), config.getRegion()), false, null, config.getNetWork(), config.getHost());
        for (String accessKey : config.getAccessKeys()) {
            manager.addCombineAccessKey4Dir(accessKey, root);
            manager.addV4AccessKey4Dir(root, accessKey);
        }
        LoopManager.inst().init(config);
        V4CheckUpdateRequestManager.inst().init(config, manager.getV4AccessKey4Dir());
        debug(client, config);
        return client;
    }

    /**
     * GeckoDebugTool.debug(GeckoClient, GeckoConfig) is private to the optional debug tool, which
     * the SDK reaches by name.
     */
    private static void debug(GeckoClient client, GeckoConfig config) {
        try {
            Class<?> tool = Class.forName("com.bytedance.geckox.debugtool.GeckoDebugTool");
            Method debug = tool.getDeclaredMethod("debug", GeckoClient.class, GeckoConfig.class);
            debug.setAccessible(true);
            debug.invoke(null, client, config);
        } catch (ClassNotFoundException e) {
            // no debug tool in this app
        } catch (Exception e) {
            GeckoLogger.w("gecko-debug-tag", "debug tool failed", e);
        }
    }

    public GeckoConfig getConfig() {
        return mConfig;
    }

    /**
     * Checks the given channels of each access key now.
     */
    public void checkUpdateMulti(Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannels, GeckoUpdateListener listener) {
        checkUpdateMulti(toParams(targetChannels), new OptionCheckUpdateParams().setListener(listener));
    }

    /**
     * Checks the given groups and channels of each access key now, on the config's executor.
     */
    public void checkUpdateMulti(final Map<String, CheckRequestParamModel> params, final OptionCheckUpdateParams option) {
        final OptionCheckUpdateParams options = option == null ? new OptionCheckUpdateParams() : option;
        if (params == null || params.isEmpty() || GeckoInternalResHelper.isTerminated(mConfig)) {
            if (options.getListener() != null) {
                options.getListener().onUpdateFinish();
            }
            return;
        }
        final Map<String, String> rootDirs = new HashMap<>();
        for (String accessKey : params.keySet()) {
            rootDirs.put(accessKey, mConfig.getResRootDir().getAbsolutePath());
        }
        mConfig.getCheckUpdateExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Chain<Object> chain = GeckoPipeline.newMultiPipeline(mConfig, rootDirs, params, options, null);
                    chain.setPipelineData("req_type", 0);
                    chain.proceed(null);
                } catch (Exception e) {
                    GeckoLogger.w("gecko-debug-tag", "check update failed", e);
                }
            }
        });
        if (mConfig.isLoopCheck() && options.getLoopLevel() != null) {
            LoopManager.inst().startLoop(params, options);
        }
    }

    /**
     * Checks the given channels together with the other calls of the next two seconds (one v4
     * request); later than ten minutes after the first client, at once.
     */
    public void checkUpdate(Map<String, CheckRequestParamModel> params, OptionCheckUpdateParams option) {
        OptionCheckUpdateParams options = option == null ? new OptionCheckUpdateParams() : option;
        if (GeckoInternalResHelper.isTerminated(mConfig)) {
            if (options.getListener() != null) {
                options.getListener().onUpdateFinish();
            }
            return;
        }
        V4CheckUpdateRequestManager.inst().enqueueRequest(this, params, options);
    }

    private static Map<String, CheckRequestParamModel> toParams(Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannels) {
        Map<String, CheckRequestParamModel> params = new HashMap<>();
        if (targetChannels != null) {
            for (Map.Entry<String, List<CheckRequestBodyModel.TargetChannel>> entry : targetChannels.entrySet()) {
                params.put(entry.getKey(), new CheckRequestParamModel(null, entry.getValue()));
            }
        }
        return params;
    }
}
