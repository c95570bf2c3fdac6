// Stand-in for the pipeline library under the offline-package SDK (com.bytedance.pipeline): runs
// the steps of one pipeline in order. Each step gets its own Chain; proceed(output) ends the
// step's own work and runs the next step with that output as its input. All steps of a pipeline
// share its id, its data (getPipelineData) and what each step took and handed on
// (getInputForType / getOutputForType), and the listeners of ListenerProvider hear every step.
package com.bytedance.pipeline;

import com.bytedance.geckox.listener.ListenerProvider;
import com.bytedance.pipeline.listener.EventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Chain<T> {
    private static final AtomicLong IDS = new AtomicLong();
    private static final Object NULL = new Object();

    private static class State {
        final long id;
        final List<Pipe> pipes;
        final Map<String, Object> data;
        final Map<Class<?>, Object> inputs = new ConcurrentHashMap<>();
        final Map<Class<?>, Object> outputs = new ConcurrentHashMap<>();

        State(long id, List<Pipe> pipes, Map<String, Object> data) {
            this.id = id;
            this.pipes = pipes;
            this.data = data;
        }
    }

    private final State mState;
    private final int mIndex;
    private final Interceptor mInterceptor;
    private boolean mProceeded;

    private Chain(State state, int index, Interceptor interceptor) {
        mState = state;
        mIndex = index;
        mInterceptor = interceptor;
    }

    /**
     * A new pipeline of the given steps; proceed(input) on it runs the first step.
     */
    public static Chain<Object> create(List<Pipe> pipes) {
        return new Chain<>(new State(IDS.incrementAndGet(), new ArrayList<>(pipes), new ConcurrentHashMap<String, Object>()), -1, null);
    }

    /**
     * A pipeline of further steps that belongs to this one: it has the same id and data and sees
     * what the steps so far took and handed on.
     */
    public Chain<Object> branch(List<Pipe> pipes) {
        State state = new State(mState.id, new ArrayList<>(pipes), mState.data);
        state.inputs.putAll(mState.inputs);
        state.outputs.putAll(mState.outputs);
        return new Chain<>(state, -1, null);
    }

    public long getPipelineId() {
        return mState.id;
    }

    public Object getPipelineData(String key) {
        return mState.data.get(key);
    }

    public void setPipelineData(String key, Object value) {
        if (value == null) {
            mState.data.remove(key);
        } else {
            mState.data.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <O> O getOutputForType(Class<?> type) {
        Object value = mState.outputs.get(type);
        return value == NULL ? null : (O) value;
    }

    @SuppressWarnings("unchecked")
    public <I> I getInputForType(Class<?> type) {
        Object value = mState.inputs.get(type);
        return value == NULL ? null : (I) value;
    }

    @SuppressWarnings("unchecked")
    public Object proceed(T output) throws Exception {
        if (mInterceptor != null) {
            mProceeded = true;
            mState.outputs.put(mInterceptor.getClass(), output == null ? NULL : output);
            notify(ListenerProvider.getEventListeners(mInterceptor.getClass()), END, this, mInterceptor, null);
        }
        int next = mIndex + 1;
        if (next >= mState.pipes.size()) {
            return output;
        }
        return runStep(mState, next, output);
    }

    /**
     * Runs this step again, a new interceptor of its kind with the input it had (a retried check).
     */
    public Object retry() throws Exception {
        if (mInterceptor == null) {
            throw new IllegalStateException("nothing to retry");
        }
        Object input = mState.inputs.get(mInterceptor.getClass());
        return runStep(mState, mIndex, input == NULL ? null : input);
    }

    @SuppressWarnings("unchecked")
    private static Object runStep(State mState, int next, Object output) throws Exception {
        Pipe pipe = mState.pipes.get(next);
        Interceptor interceptor;
        try {
            interceptor = pipe.type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + pipe.type.getName(), e);
        }
        Chain<Object> chain = new Chain<>(mState, next, interceptor);
        interceptor.attach(chain, pipe.extras);
        mState.inputs.put(pipe.type, output == null ? NULL : output);
        List<EventListener> listeners = ListenerProvider.getEventListeners(pipe.type);
        notify(listeners, START, chain, interceptor, null);
        try {
            Object result = interceptor.intercept(chain, output);
            notify(listeners, PIPELINE_END, chain, interceptor, null);
            return result;
        } catch (Throwable e) {
            notify(listeners, chain.mProceeded ? CHAIN_EXCEPTION : EXCEPTION, chain, interceptor, e);
            if (e instanceof Exception) {
                throw (Exception) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
    }

    private static final int START = 0, END = 1, EXCEPTION = 2, CHAIN_EXCEPTION = 3, PIPELINE_END = 4;

    /**
     * A listener that fails is logged and does not stop the pipeline or the other listeners.
     */
    private static void notify(List<EventListener> listeners, int event, Chain<?> chain, Interceptor interceptor, Throwable e) {
        for (EventListener listener : listeners) {
            try {
                switch (event) {
                    case START: listener.onStart(chain, interceptor); break;
                    case END: listener.onEnd(chain, interceptor); break;
                    case EXCEPTION: listener.onException(chain, interceptor, e); break;
                    case CHAIN_EXCEPTION: listener.onChainException(chain, interceptor, e); break;
                    default: listener.onPipelineEnd(chain, interceptor); break;
                }
            } catch (Throwable t) {
                android.util.Log.w("gecko-pipeline", "listener of " + interceptor.getClass().getSimpleName() + " failed", t);
            }
        }
    }
}
