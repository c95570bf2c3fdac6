/*
 * Batches check-update requests from many clients into one combined V4 request per two-second
 * window, through a single process-wide instance. enqueueRequest merges each call's per-access-key
 * groups, channels and custom params into a shared deployments map. It tags every merged entry
 * with a per-call "syncN" tag and records the caller's listener against "accessKey-syncN" keys.
 * The first call of a window posts a delayed combine message to a private handler thread; when it
 * fires, the handler swaps out the batch and listener map and runs the combined pipeline on the
 * check-update executor, with a V4GeckoUpdateListener that routes results back by tag. init must
 * supply root directories and config before any batch is sent; ten minutes after construction the
 * handler thread quits and flushes the last batch, and later calls go straight to the client.
 */
package com.bytedance.geckox.policy.v4;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.geckox.GeckoClient;
import com.bytedance.geckox.GeckoClientManager;
import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.pipeline.GeckoPipeline;
import com.bytedance.geckox.policy.loop.LoopManager;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;
import com.bytedance.geckox.utils.ThreadPool;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.InterceptorCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class V4CheckUpdateRequestManager {

    private final static int MSG_QUIT = 1;
    private final static int MSG_COMBINE = 5;
    /**
     * Window length in seconds; times DELAY_UNIT this gives 2 * 1000 = 2000 ms between the first
     * enqueue of a window and the combined request.
     */
    private static final int DEFAULT_COMBINE_DELAY = 2;// second单位
    private static final int DELAY_UNIT = 1000;
    /**
     * Seconds until the handler thread quits: 600 * 1000 = 600000 ms, ten minutes after the
     * instance is built.
     */
    private static final int QUIT_QUEUE_DELAY = 600;
    /**
     * Volatile so the unsynchronized first read in inst() sees a fully built instance.
     */
    private static volatile V4CheckUpdateRequestManager INST;
    private Map<String, V4RequestModel> deployments;
    /**
     * Numbers each enqueue call, and its next value forms that call's tag, so the third call is
     * tagged "sync3".
     */
    private AtomicInteger mRequestFrom = new AtomicInteger(0);
    /**
     * True while a combine message is pending; set by the first enqueue of a window and cleared by
     * the handler.
     */
    private AtomicBoolean mIsStarted = new AtomicBoolean(false);
    /**
     * Set once MSG_QUIT runs; from then on enqueueRequest hands requests straight to the client.
     */
    private AtomicBoolean mIsQueueFinish = new AtomicBoolean(false);
    private Handler mHandler;
    /**
     * Static and written by init; the pipeline reads it at combine time, so init must run before
     * the first window closes.
     */
    private static GeckoConfig mConfig;
    /**
     * Root directories per access key, set by init; while null or empty the combine sends nothing
     * and keeps the batch.
     */
    private Map<String, List<String>> mGeckoRootDir;
    /**
     * Each caller's listener mapped to its "accessKey-syncN" keys for the current window; replaced
     * by a fresh map at each combine.
     */
    private Map<GeckoUpdateListener, Set<String>> mGeckoUpdateListeners;
    private HandlerThread handlerThread;

    /**
     * Receives the pipeline's result: a non-null response is taken as loop intervals per key and
     * handed to LoopManager, and failure is ignored.
     */
    private InterceptorCallback interceptorCallback = new InterceptorCallback() {
        @Override
        public void onInterceptorSuccess(Object response) {
            if (response != null) {
                Map<String, LoopInterval> loopInterval = (Map<String, LoopInterval>) response;
                LoopManager.inst().setLoopInterval(loopInterval);
            }
        }

        @Override
        public void onInterceptorFail() {

        }
    };

    /**
     * Starts the handler thread at once and schedules its quit, so the ten-minute batching period
     * counts from the first inst() call.
     */
    private V4CheckUpdateRequestManager() {
        deployments = new ConcurrentHashMap<>();
        mGeckoUpdateListeners = new ConcurrentHashMap<>();
        handlerThread = new HandlerThread("v4-thread");
        handlerThread.start();
        mHandler = new V4Handler(handlerThread.getLooper());
        mHandler.sendEmptyMessageDelayed(MSG_QUIT, QUIT_QUEUE_DELAY * DELAY_UNIT);
    }

    private void sendCombineCheckMessage() {
        Message message = mHandler.obtainMessage(MSG_COMBINE);
        message.what = MSG_COMBINE;
        mHandler.sendMessageDelayed(message, DELAY_UNIT * DEFAULT_COMBINE_DELAY);
        GeckoLogger.d("gecko-debug-tag", "v4 check update delay default");
    }

    /**
     * Double-checked lazy singleton: the unlocked read keeps later calls lock-free, and the second
     * check under the class lock keeps two racing first calls from building two instances and two
     * threads.
     */
    public static V4CheckUpdateRequestManager inst() {
        if (INST == null) {
            synchronized (V4CheckUpdateRequestManager.class) {
                if (INST == null) {
                    INST = new V4CheckUpdateRequestManager();
                }
            }
        }
        return INST;
    }

    /**
     * Must run before batches can be sent, since the combine checks mGeckoRootDir and the pipeline
     * uses mConfig.
     */
    public void init(GeckoConfig config, Map<String, List<String>> geckoRootDir) {
        mGeckoRootDir = geckoRootDir;
        mConfig = config;
    }

    /**
     * Synchronized on the instance, which the handler also locks while swapping batches, so one
     * call's merge never straddles two windows.
     */
    public synchronized void enqueueRequest(GeckoClient client, Map<String, CheckRequestParamModel> requestParamModels, OptionCheckUpdateParams optionCheckUpdateParams) {
        if (mIsQueueFinish.get()) {
            // After the quit batching is over, and each call runs its own multi-key check.
            client.checkUpdateMulti(requestParamModels, optionCheckUpdateParams);
            return;
        }
        // Only the first request of a window schedules the combine message; the handler resets
        // mIsStarted when that message fires.
        if (mIsStarted.compareAndSet(false, true)) {
            sendCombineCheckMessage();
        }
        // The combine message is posted even for an empty call; if nothing else arrives it fires
        // on an empty batch and only clears mIsStarted.
        if (requestParamModels == null || requestParamModels.isEmpty()) {
            return;
        }
        Map<String, Map<String, Object>> customParam = optionCheckUpdateParams.getCustomParam();
        Set<String> accessKeySet = requestParamModels.keySet();
        Iterator<String> iterator = accessKeySet.iterator();
        Set<String> listens = new HashSet<>();
        // Example: the fifth call gets "sync5", and access key "ak" in it is listed as "ak-sync5".
        String fromTag = "sync" + mRequestFrom.incrementAndGet();
        while (iterator.hasNext()) {
            String accessKey = iterator.next();
            listens.add(accessKey + '-' + fromTag);
            CheckRequestParamModel paramModel = requestParamModels.get(accessKey);
            // Reuses the batch's model for this key so several calls merge into one deployment; a
            // new model joins the batch only through the put below.
            V4RequestModel deployment = getDeployment(accessKey);
            String group = paramModel.getGroup();
            // Groups other than empty and "default" are added once per key; a later call naming
            // the same group keeps the first call's tag.
            if (!TextUtils.isEmpty(group) && !"default".equals(group)) {
                boolean contain = false;
                for (V4RequestModel.V4Group groupName : deployment.getDeployment().getGroupName()) {
                    if (groupName.getName().equals(group)) {
                        contain = true;
                        break;
                    }
                }
                if (!contain) {
                    deployment.getDeployment().getGroupName().add(new V4RequestModel.V4Group(group, fromTag));
                }
            }

            if (customParam != null && customParam.get(accessKey) != null) {
                // Custom params merge by name, so a later call overwrites a same-named value from
                // an earlier one.
                deployment.getCustom().putAll(customParam.get(accessKey));
            }
            List<CheckRequestBodyModel.TargetChannel> targetChannels = paramModel.getTargetChannels();
            if (targetChannels != null && !targetChannels.isEmpty()) {
                for (CheckRequestBodyModel.TargetChannel channel : targetChannels) {
                    boolean contain = false;
                    List<CheckRequestBodyModel.TargetChannel> channels = deployment.getDeployment().getTargetChannels();
                    // A channel already in the batch only gains this call's tag, so one entry
                    // serves every caller that asked for it; e.g. two calls asking for the same
                    // channel leave its from list as [sync1, sync2].
                    for (CheckRequestBodyModel.TargetChannel targetChannel : channels) {
                        if (targetChannel.channelName.equals(channel.channelName)) {
                            targetChannel.from.add(fromTag);
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        // The caller's own channel object is stored, with its from list created if
                        // absent and extended with this call's tag.
                        if (channel.from == null) {
                            channel.from = new ArrayList<>();
                        }
                        channel.from.add(fromTag);
                        deployment.getDeployment().getTargetChannels().add(channel);
                    }
                }
                deployments.put(accessKey, deployment);
            } else {
                deployments.put(accessKey, deployment);
            }
        }

        // Loop polling starts per call when the client's config enables it and a loop level was
        // given; it does not wait for the combine.
        if (client.getConfig().isLoopCheck() && optionCheckUpdateParams != null && optionCheckUpdateParams.getLoopLevel() != null) {
            LoopManager.inst().startLoop(requestParamModels, optionCheckUpdateParams);
        }

        GeckoUpdateListener listener = optionCheckUpdateParams.getListener();
        if (listener == null) {
            return;
        }
        // A listener passed again in the same window replaces its earlier key set.
        mGeckoUpdateListeners.put(listener, listens);
    }

    /**
     * Returns the batch's model for the key or a fresh empty one; the caller must put it back for
     * it to join the batch.
     */
    private V4RequestModel getDeployment(String accessKey) {
        V4RequestModel deployment = deployments.get(accessKey);
        return deployment == null ? new V4RequestModel(new HashMap<>(), new V4RequestModel.V4DeploymentModel()) : deployment;
    }

    private class V4Handler extends Handler {
        public V4Handler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_COMBINE) {
                Map<String, V4RequestModel> deploymentSnapshot;
                Map<GeckoUpdateListener, Set<String>> listenerSnapshot;
                // Under the lock enqueueRequest holds, so no call adds to a batch being swapped out
                // or leaves mIsStarted set with no combine message to come.
                synchronized (V4CheckUpdateRequestManager.this) {
                    // With no root dirs the batch is kept for the next window; with an empty batch
                    // there is nothing to send.
                    if (mGeckoRootDir == null || mGeckoRootDir.isEmpty() || deployments.isEmpty()) {
                        mIsStarted.set(false);
                        return;
                    }
                    GeckoLogger.d("gecko-debug-tag", "v4 check update start", deployments);
                    // Swapping in new maps lets the next window fill while this one is sent, and
                    // the snapshots are then used only by the pipeline task.
                    deploymentSnapshot = deployments;
                    listenerSnapshot = mGeckoUpdateListeners;
                    deployments = new ConcurrentHashMap<>();
                    mGeckoUpdateListeners = new ConcurrentHashMap<>();
                    mIsStarted.set(false);
                }
                ThreadPool.getDefaultCheckUpdateExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OptionCheckUpdateParams option = new OptionCheckUpdateParams();
                            // The listener wrapper gets only this window's listeners, so results
                            // reach only callers whose keys were in this batch.
                            Chain<Object> chain = GeckoPipeline.newCombinePipelineV4(new V4GeckoUpdateListener(listenerSnapshot),
                                    GeckoClientManager.inst().getV4Channel4Dir(), mGeckoRootDir,
                                    mConfig, deploymentSnapshot, option, interceptorCallback);
                            chain.setPipelineData("req_type", 1);
                            chain.proceed(null);
                        } catch (Exception e) {
                            // Exceptions from building or running the pipeline are logged and not
                            // rethrown.
                            GeckoLogger.d("gecko-debug-tag", "v4 check update failed", e);
                        }
                    }
                });
                return;
            } else if (msg.what == MSG_QUIT) {
                try {
                    // Set first, so any enqueue that follows goes straight to its client instead
                    // of into a batch no message will send.
                    mIsQueueFinish.set(true);
                    if (handlerThread != null) {
                        // Quitting the thread also drops any combine message still pending, so
                        // the batch it was to send goes now.
                        handlerThread.quit();
                    }
                    // Runs the combine step directly on this thread, since a posted message would
                    // not be handled once the thread quits; its pipeline still runs on the
                    // executor.
                    handleMessage(obtainMessage(MSG_COMBINE));
                    GeckoLogger.d("gecko-debug-tag", "handlerThread quit");
                } catch (Exception e) {
                    GeckoLogger.d("gecko-debug-tag", "handlerThread quit failed", e);
                }
            }
            super.handleMessage(msg);
        }
    }
}
