// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.loop.LoopPolicy): one loop
// level: the deployments it checks per access key and a timer that hands them to its callback
// every interval seconds, from startLoop until stopLoop.
package com.bytedance.geckox.policy.loop;

import android.text.TextUtils;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LoopPolicy {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "gecko-loop");
        thread.setDaemon(true);
        return thread;
    });

    public interface OnLoopCallback {
        void onLoop(int count, Map<String, LoopRequestModel> paramMap);
    }

    private final String mLevel;
    private volatile int mInterval;
    private final Map<String, LoopRequestModel> mDeployments = new ConcurrentHashMap<>();
    private OnLoopCallback mCallback;
    private ScheduledFuture<?> mFuture;
    private int mCount;

    public LoopPolicy(String level, int interval) {
        mLevel = level;
        mInterval = interval;
    }

    public String getLevel() {
        return mLevel;
    }

    public int getInterval() {
        return mInterval;
    }

    public void setOnLoopCallback(OnLoopCallback callback) {
        mCallback = callback;
    }

    public void addLoopDeployments(String appId, List<String> targetDeploymentList, Map<String, List<CheckRequestBodyModel.TargetChannel>> targetChannels, Map<String, Map<String, Object>> customParam) {
        if (targetDeploymentList != null) {
            for (String accessKey : targetDeploymentList) {
                model(accessKey, appId);
            }
        }
        if (targetChannels != null) {
            for (Map.Entry<String, List<CheckRequestBodyModel.TargetChannel>> entry : targetChannels.entrySet()) {
                addChannels(model(entry.getKey(), appId), entry.getValue());
            }
        }
        addCustom(customParam);
    }

    public void addLoopDeployments(Map<String, CheckRequestParamModel> params, Map<String, Map<String, Object>> customParam) {
        if (params != null) {
            for (Map.Entry<String, CheckRequestParamModel> entry : params.entrySet()) {
                LoopRequestModel model = model(entry.getKey(), null);
                CheckRequestParamModel param = entry.getValue();
                if (param == null) {
                    continue;
                }
                String group = param.getGroup();
                if (!TextUtils.isEmpty(group) && !model.getDeployment().getGroupName().contains(group)) {
                    model.getDeployment().getGroupName().add(group);
                }
                addChannels(model, param.getTargetChannels());
            }
        }
        addCustom(customParam);
    }

    private LoopRequestModel model(String accessKey, String appId) {
        LoopRequestModel model = mDeployments.get(accessKey);
        if (model == null) {
            model = new LoopRequestModel(appId);
            mDeployments.put(accessKey, model);
        }
        return model;
    }

    private void addChannels(LoopRequestModel model, List<CheckRequestBodyModel.TargetChannel> channels) {
        if (channels == null) {
            return;
        }
        List<CheckRequestBodyModel.TargetChannel> known = model.getDeployment().getTargetChannels();
        for (CheckRequestBodyModel.TargetChannel channel : channels) {
            boolean contains = false;
            for (CheckRequestBodyModel.TargetChannel k : known) {
                if (k.channelName.equals(channel.channelName)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                known.add(new CheckRequestBodyModel.TargetChannel(channel.channelName));
            }
        }
    }

    private void addCustom(Map<String, Map<String, Object>> customParam) {
        if (customParam == null) {
            return;
        }
        for (Map.Entry<String, Map<String, Object>> entry : customParam.entrySet()) {
            LoopRequestModel model = mDeployments.get(entry.getKey());
            if (model != null && entry.getValue() != null) {
                model.getCustom().putAll(entry.getValue());
            }
        }
    }

    public synchronized void startLoop() {
        if (mFuture != null) {
            return;
        }
        schedule();
    }

    private void schedule() {
        final int interval = Math.max(1, mInterval);
        mFuture = TIMER.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                OnLoopCallback callback = mCallback;
                if (callback != null && !mDeployments.isEmpty()) {
                    callback.onLoop(++mCount, new HashMap<>(mDeployments));
                }
            }
        }, interval, interval, TimeUnit.SECONDS);
    }

    public synchronized void stopLoop() {
        if (mFuture != null) {
            mFuture.cancel(false);
            mFuture = null;
        }
    }

    /**
     * A new interval applies from the next tick on.
     */
    public synchronized void setInterval(int interval) {
        if (interval <= 0 || interval == mInterval) {
            return;
        }
        mInterval = interval;
        if (mFuture != null) {
            mFuture.cancel(false);
            schedule();
        }
    }
}
