/*
 * Offers DEFAULT, a ready-made IFpsMethodTrace that forwards start and stop to a
 * MethodTraceServiceImpl built on the frameworks MethodCollector collector.
 */
package com.bytedance.apm.block.query;

import android.util.Log;

import com.bytedance.apm.ApmContext;
import com.bytedance.frameworks.apm.trace.MethodCollector;

/**
 * 业务方提供扩展
 *
 */
public interface IFpsMethodTrace {
    /**
     * 提供默认实现
     */
    IFpsMethodTrace DEFAULT = new IFpsMethodTrace() {

        // One service backs every use of DEFAULT, so all callers share its tag start-time map.
        public IMethodTraceService mMethodTraceService = new MethodTraceServiceImpl(MethodCollector.getMethodCollector());

        @Override
        public void start(String tag) {
            mMethodTraceService.start(tag);
        }

        @Override
        public void stop(String tag) {
            // The two-argument stop uploads no report; the result is only logged, and only in
            // debug mode.
            mMethodTraceService.stop(tag, new IMethodTraceService.IDataCallback<SceneMethodsInfo>() {
                @Override
                public void onData(SceneMethodsInfo sceneMethodsInfo) {
                    if (ApmContext.isDebugMode())
                        Log.d("SceneMethodsInfo", "stop: " + tag + "\n" + sceneMethodsInfo);
                }
            });
        }
    };

    /**
     * 卡顿sdk start 方法
     *
     * @param traceName tag
     */
    void start(String traceName);


    /**
     * 卡顿sdk stop 方法
     *
     * @param traceName tag
     */
    void stop(String traceName);

}
