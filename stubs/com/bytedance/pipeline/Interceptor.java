// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): one
// step of a pipeline. It takes IN, does its work and hands its result on with chain.proceed(OUT).
// a(extras) receives the arguments the pipeline was built with, f() is the step's chain.
package com.bytedance.pipeline;

public abstract class Interceptor<IN, OUT> {
    private Chain<OUT> mChain;

    void attach(Chain<OUT> chain, Object[] extras) {
        mChain = chain;
        a(extras);
    }

    protected void a(Object... extras) {
    }

    protected Chain<OUT> f() {
        return mChain;
    }

    public long getPipelineId() {
        return mChain == null ? 0 : mChain.getPipelineId();
    }

    public abstract Object intercept(Chain<OUT> chain, IN input) throws Throwable;
}
