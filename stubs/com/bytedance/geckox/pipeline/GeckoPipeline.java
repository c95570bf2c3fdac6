// Stand-in for the offline-package SDK (com.bytedance.geckox.pipeline.GeckoPipeline): builds the
// update pipelines: read the local versions, ask the update server (v3 package check, the combined
// check of a loop level, or the v4 check that gathers several calls), then update each package
// (download, md5 check, unzip or patch, bring into place).
package com.bytedance.geckox.pipeline;

import android.text.TextUtils;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.interceptors.GetServerChannelVersionInterceptorCombine;
import com.bytedance.geckox.interceptors.GetServerChannelVersionInterceptorMultiGroup;
import com.bytedance.geckox.interceptors.InitInterceptor;
import com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptorCombine;
import com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptorMulti;
import com.bytedance.geckox.interceptors.TagV4PackagesInterceptor;
import com.bytedance.geckox.interceptors.UpdatePackagesInterceptor;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.InterceptorCallback;
import com.bytedance.pipeline.Pipe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeckoPipeline {
    /**
     * Pipeline data: the local channel versions per access key, as sent to the server.
     */
    public static final String LOCAL_CHANNELS = "local_channels";
    /**
     * The code given to onCheckRequestIntercept when a request rule (the throttle) held the
     * check back.
     */
    public static final int INTERCEPT_BY_POLICY = 1;

    /**
     * One check of the given access keys (v3 package check).
     */
    public static Chain<Object> newMultiPipeline(GeckoConfig config, Map<String, String> rootDirs, Map<String, CheckRequestParamModel> params,
                                                 OptionCheckUpdateParams option, InterceptorCallback callback) {
        GeckoUpdateListener listener = option == null ? null : option.getListener();
        Map<String, Map<String, Object>> custom = option == null ? null : option.getCustomParam();
        List<Pipe> pipes = new ArrayList<>();
        pipes.add(Pipe.of(InitInterceptor.class, config, listener));
        pipes.add(Pipe.of(LoadLocalChannelVersionInterceptorMulti.class, config, rootDirs, params));
        pipes.add(Pipe.of(GetServerChannelVersionInterceptorMultiGroup.class, config, rootDirs, params, custom, option, callback));
        pipes.add(Pipe.of(UpdatePackagesInterceptor.class, config, rootDirs, listener, false));
        return Chain.create(pipes);
    }

    /**
     * The check of one loop level: every deployment the level holds, in one combined request.
     */
    public static Chain<Object> newCombinePipeline(Map<String, String> rootDirs, GeckoConfig config, Map<String, LoopRequestModel> params,
                                                   LoopInterval.LoopLevel level, InterceptorCallback callback) {
        List<Pipe> pipes = new ArrayList<>();
        pipes.add(Pipe.of(InitInterceptor.class, config, null));
        pipes.add(Pipe.of(LoadLocalChannelVersionInterceptorCombine.class, config, rootDirs, params));
        pipes.add(Pipe.of(GetServerChannelVersionInterceptorCombine.class, config, rootDirs, params, level, null, callback));
        pipes.add(Pipe.of(UpdatePackagesInterceptor.class, config, rootDirs, null, true));
        return Chain.create(pipes);
    }

    /**
     * The gathered (v4) check of several calls: their groups and target channels per access key go
     * in one v3 package check, and each package is marked with the calls that asked for it.
     *
     * @param channel4Dir root folder -> access key, and rootDir root folder -> access keys: where
     *                    each access key's packages go
     */
    public static Chain<Object> newCombinePipelineV4(GeckoUpdateListener listener, Map<String, String> channel4Dir, Map<String, List<String>> rootDir,
                                                     GeckoConfig config, Map<String, V4RequestModel> deployments, OptionCheckUpdateParams option,
                                                     InterceptorCallback callback) {
        Map<String, String> rootDirs = new HashMap<>();
        if (channel4Dir != null) {
            for (Map.Entry<String, String> entry : channel4Dir.entrySet()) {
                rootDirs.put(entry.getValue(), entry.getKey());
            }
        }
        if (rootDir != null) {
            for (Map.Entry<String, List<String>> entry : rootDir.entrySet()) {
                for (String accessKey : entry.getValue()) {
                    rootDirs.put(accessKey, entry.getKey());
                }
            }
        }
        Map<String, CheckRequestParamModel> params = new HashMap<>();
        Map<String, Map<String, Object>> custom = new HashMap<>();
        for (Map.Entry<String, V4RequestModel> entry : deployments.entrySet()) {
            String accessKey = entry.getKey();
            if (!rootDirs.containsKey(accessKey)) {
                rootDirs.put(accessKey, config.getResRootDir().getAbsolutePath());
            }
            V4RequestModel model = entry.getValue();
            String group = null;
            for (V4RequestModel.V4Group g : model.getDeployment().getGroupName()) {
                if (!TextUtils.isEmpty(g.getName())) {
                    group = g.getName();
                    break;
                }
            }
            params.put(accessKey, new CheckRequestParamModel(group, model.getDeployment().getTargetChannels()));
            if (model.getCustom() != null && !model.getCustom().isEmpty()) {
                custom.put(accessKey, model.getCustom());
            }
        }
        if (option == null) {
            option = new OptionCheckUpdateParams();
        }
        if (option.getListener() == null) {
            option.setListener(listener);
        }
        if (option.getCustomParam() == null) {
            option.setCustomParam(custom);
        }
        List<Pipe> pipes = new ArrayList<>();
        pipes.add(Pipe.of(InitInterceptor.class, config, listener));
        pipes.add(Pipe.of(LoadLocalChannelVersionInterceptorMulti.class, config, rootDirs, params));
        pipes.add(Pipe.of(GetServerChannelVersionInterceptorMultiGroup.class, config, rootDirs, params, option.getCustomParam(), option, callback));
        pipes.add(Pipe.of(TagV4PackagesInterceptor.class, deployments));
        pipes.add(Pipe.of(UpdatePackagesInterceptor.class, config, rootDirs, listener, true));
        return Chain.create(pipes);
    }
}
