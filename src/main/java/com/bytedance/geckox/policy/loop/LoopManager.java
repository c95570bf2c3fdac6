/*
 * Keeps one repeating update-check loop per loop level, each a LoopPolicy stored under the level's
 * name, with starting intervals of 10 * 60, 20 * 60 and 30 * 60 for lv_1 to lv_3. Both startLoop
 * overloads get or create the policy for the option's level and hand it deployments to poll. On
 * each tick the policy's callback runs a combined check-update pipeline on the default
 * check-update executor. A map of intervals returned by that pipeline is fed back through
 * setLoopInterval. init should be called before the first tick, because the pipeline reads
 * mConfig.
 */
package com.bytedance.geckox.policy.loop;

import com.bytedance.geckox.GeckoClientManager;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.pipeline.GeckoPipeline;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;
import com.bytedance.geckox.utils.ThreadPool;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.InterceptorCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoopManager {

    private GeckoConfig mConfig;

    /**
     * Keyed by LoopLevel name; entries are added only in initLoop and never removed, not even by
     * stopLoop.
     */
    private Map<String, LoopPolicy> mLoopQueue = new ConcurrentHashMap<>();
    /**
     * Interval per level name, read when a level's policy is first created and rewritten by
     * setLoopInterval.
     */
    private Map<String, Integer> mLoopInterval = new ConcurrentHashMap<>();
    private static volatile LoopManager INST;

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static LoopManager inst() {
        if(INST == null) {
            synchronized(LoopManager.class) {
                if(INST == null) {
                    INST = new LoopManager();
                }
            }
        }
        return INST;
    }

    private LoopManager() {
        mLoopInterval.put(LoopInterval.LoopLevel.lv_1.name(), 10 * 60);
        mLoopInterval.put(LoopInterval.LoopLevel.lv_2.name(), 20 * 60);
        mLoopInterval.put(LoopInterval.LoopLevel.lv_3.name(), 30 * 60);
    }


    public void init(GeckoConfig config) {
        mConfig = config;
    }


    /**
     * Nothing is added when the option carries no loop level; a null option throws inside
     * initLoop.
     */
    public void startLoop(String appId, List<String> targetDeploymentList, Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannels, OptionCheckUpdateParams option) {
        LoopPolicy loopPolicy = initLoop(option);
        if(loopPolicy != null) {
            loopPolicy.addLoopDeployments(appId, targetDeploymentList, targetChannels, option.getCustomParam());
        }
    }

    public void startLoop(Map<String, CheckRequestParamModel> params, OptionCheckUpdateParams option) {
        LoopPolicy loopPolicy = initLoop(option);
        if(loopPolicy != null) {
            loopPolicy.addLoopDeployments(params, option.getCustomParam());
        }
    }

    /**
     * Synchronized so that two concurrent callers for the same level share one policy and start it
     * only once; an existing policy is returned as is, without another startLoop call.
     */
    synchronized private LoopPolicy initLoop(OptionCheckUpdateParams option) {
        LoopPolicy loopPolicy;
        LoopInterval.LoopLevel level = option.getLoopLevel();
        if(level == null) {
            return null;
        }
        if(mLoopQueue.get(level.name()) != null) {
            loopPolicy = mLoopQueue.get(level.name());
        }else {
            loopPolicy = new LoopPolicy(level.name(), mLoopInterval.get(level.name()));
            // Passed into each pipeline run; a non-null result is taken as new intervals keyed by
            // level name.
            InterceptorCallback interceptorCallback = new InterceptorCallback() {
                @Override
                public void onInterceptorSuccess(Object result) {
                    if(result != null) {
                        Map<String, LoopInterval> loopInterval = (Map<String, LoopInterval>) result;
                        setLoopInterval(loopInterval);
                    }
                }

                @Override
                public void onInterceptorFail() {
                }
            };

            loopPolicy.setOnLoopCallback(new LoopPolicy.OnLoopCallback() {
                @Override
                public void onLoop(int count, Map<String, LoopRequestModel> paramMap) {
                    // Runs off the loop's own thread, and any exception is caught and only logged.
                    ThreadPool.getDefaultCheckUpdateExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                GeckoLogger.d("gecko-debug-tag", "[loop]loop start checkUpdate");
                                Chain<Object> chain = GeckoPipeline.newCombinePipeline(GeckoClientManager.inst().getCombineAccessKey4Dir(), mConfig, paramMap, level, interceptorCallback);
                                chain.setPipelineData("req_type", 3);
                                chain.proceed(null);
                                GeckoLogger.d("gecko-debug-tag", "[loop] combine checkUpdate success");
                            }catch (Exception e) {
                                GeckoLogger.d("gecko-debug-tag", "[loop] combine checkUpdate exception", e);
                            }
                        }
                    });
                }
            });
            // Registered before startLoop, so a tick that arrives at once already finds the policy
            // in the map.
            mLoopQueue.put(level.name(), loopPolicy);
            loopPolicy.startLoop();
        }
        return loopPolicy;
    }


    /**
     * Only levels that already have a policy are updated. For example, {lv_2: 900} while only lv_1
     * exists changes nothing, and a null value for a key is skipped.
     */
    synchronized public void setLoopInterval( Map<String, LoopInterval> loopInterval) {
        if(loopInterval == null) {
            return;
        }
        for(String key: loopInterval.keySet()) {
            LoopPolicy loopPolicy = mLoopQueue.get(key);
            LoopInterval current = loopInterval.get(key);
            if(loopPolicy != null && current != null) {
                loopPolicy.setInterval(current.getInterval());
                mLoopInterval.put(key, current.getInterval());
            }

        }
    }



    /**
     * The stopped policy stays in mLoopQueue, so a later startLoop for this level gets it back
     * without initLoop restarting it.
     */
    public void stopLoop(LoopInterval.LoopLevel loopLevel) {
        LoopPolicy loopPolicy = mLoopQueue.get(loopLevel.name());
        if(loopPolicy != null) {
            loopPolicy.stopLoop();
        }
    }

    /**
     * Iterates a live view of the concurrent map, so levels added during the loop may or may not
     * be stopped.
     */
    public void stopAllLoop() {
        for(String level: mLoopQueue.keySet()) {
            LoopPolicy loopPolicy = mLoopQueue.get(level);
            if(loopPolicy != null) {
                loopPolicy.stopLoop();
            }
        }
    }

}
