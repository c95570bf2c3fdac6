// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.InitInterceptor): the
// first step of an update pipeline: sets its defaults, runs the rest, tells the listener when the
// check failed or was held back, and always that the update has finished.
package com.bytedance.geckox.interceptors;

import android.util.Pair;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.pipeline.GeckoPipeline;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.exception.RequestInterceptException;

import java.util.List;
import java.util.Map;

public class InitInterceptor extends Interceptor<Object, Object> {
    private GeckoConfig mConfig;
    private GeckoUpdateListener mListener;

    @Override
    protected void a(Object... extras) {
        super.a(extras);
        mConfig = (GeckoConfig) extras[0];
        mListener = (GeckoUpdateListener) extras[1];
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object intercept(Chain<Object> chain, Object input) throws Throwable {
        if (chain.getPipelineData("req_type") == null) {
            chain.setPipelineData("req_type", 0);
        }
        if (chain.getPipelineData("sync_task_id") == null) {
            chain.setPipelineData("sync_task_id", 0);
        }
        if (chain.getPipelineData("api_version") == null) {
            chain.setPipelineData("api_version", "v3");
        }
        mConfig.getResRootDir().mkdirs();
        try {
            return chain.proceed(input);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "check update failed", e);
            if (mListener != null) {
                Map<String, List<Pair<String, Long>>> local = (Map<String, List<Pair<String, Long>>>) chain.getPipelineData(GeckoPipeline.LOCAL_CHANNELS);
                try {
                    if (e instanceof RequestInterceptException) {
                        mListener.onCheckRequestIntercept(GeckoPipeline.INTERCEPT_BY_POLICY, local, e);
                    } else {
                        mListener.onCheckServerVersionFail(local, e);
                    }
                } catch (Throwable t) {
                    GeckoLogger.w("gecko-debug-tag", "listener failed", t);
                }
            }
            throw e;
        } finally {
            if (mListener != null) {
                try {
                    mListener.onUpdateFinish();
                } catch (Throwable t) {
                    GeckoLogger.w("gecko-debug-tag", "onUpdateFinish:", t);
                }
            }
        }
    }
}
