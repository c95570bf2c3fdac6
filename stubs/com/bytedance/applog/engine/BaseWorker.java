// Stand-in for the outside analytics library's worker base (com.bytedance.applog.engine.BaseWorker):
// a job of the engine that runs until it stops itself.
package com.bytedance.applog.engine;

abstract class BaseWorker {
    protected final Engine mEngine;
    private volatile boolean mStop;

    BaseWorker(Engine engine) {
        mEngine = engine;
    }

    protected abstract boolean isEnabled();

    protected abstract long getPeriod();

    protected abstract String getName();

    protected abstract boolean doWork();

    protected abstract long[] getSchedule();

    void setStop(boolean stop) {
        mStop = stop;
    }

    /** Runs the job once, if it is on and not stopped; true when it did its work. */
    boolean work() {
        return !mStop && isEnabled() && doWork();
    }
}
