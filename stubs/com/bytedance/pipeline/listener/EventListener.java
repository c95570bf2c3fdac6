// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): hears
// the steps of one interceptor. onStart before it runs; onEnd once its own work is done (it hands
// its output on); onException when its own work fails; onChainException when a later step fails;
// onPipelineEnd when it and every later step have finished. The defaults do nothing.
package com.bytedance.pipeline.listener;

import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

public class EventListener {
    public <T> void onStart(Chain<T> chain, Interceptor interceptor) {
    }

    public <T> void onEnd(Chain<T> chain, Interceptor interceptor) {
    }

    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
    }

    public <T> void onChainException(Chain<T> chain, Interceptor interceptor, Throwable e) {
    }

    public <T> void onPipelineEnd(Chain<T> chain, Interceptor interceptor) {
    }
}
