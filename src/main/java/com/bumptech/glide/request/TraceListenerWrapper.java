/*
 * Fans each trace callback out to a list of listeners, in list order, while holding the wrapper's
 * lock so that callbacks from different threads do not interleave. Request start and stage events
 * pass straight through. The three terminal events (success, failure and cancellation) notify
 * every listener and then empty the list, so any later callback reaches no one. The list given to
 * the constructor is stored as is and cleared in place, and a null list turns every method into a
 * no-op.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.GlideException;

import java.util.List;
import java.util.Map;

public class TraceListenerWrapper implements TraceListener{

    private final List<TraceListener> traceListeners;

    public TraceListenerWrapper(List<TraceListener> traceListeners) {
        this.traceListeners = traceListeners;
    }

    @Override
    public void onRequestStart(Object target, BaseRequestOptions<?> requestOptions) {
        if (traceListeners != null) {
            // Locks on this wrapper, so another thread calling into the same wrapper waits until
            // this loop ends.
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onRequestStart(target, requestOptions);
                }
            }

        }

    }

    @Override
    public void onStageStart(String stage) {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onStageStart(stage);
                }
            }
        }
    }

    @Override
    public void onStageInfo(String stage, Map<String, Object> info) {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onStageInfo(stage, info);
                }
            }
        }
    }

    @Override
    public void onStageSuccess(String stage) {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onStageSuccess(stage);
                }
            }
        }
    }

    @Override
    public void onStageFailure(String stage) {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onStageFailure(stage);
                }
            }
        }
    }

    @Override
    public void onStageCancellation(String stage) {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onStageCancellation(stage);
                }
            }
        }
    }

    @Override
    public void onRequestSuccess() {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onRequestSuccess();
                }
                // Cleared inside the same lock, after every listener has seen success, so a late
                // stage callback iterates an empty list.
                clearListeners();
            }
        }
    }

    @Override
    public void onRequestFailure(GlideException e) {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onRequestFailure(e);
                }
                // Same ending as success: failure is a terminal event and empties the list.
                clearListeners();
            }
        }
    }

    @Override
    public void onRequestCancellation() {
        if (traceListeners != null) {
            synchronized (this) {
                for (TraceListener traceListener : traceListeners) {
                    traceListener.onRequestCancellation();
                }
                // Cancellation is the third terminal event and also ends delivery.
                clearListeners();
            }
        }
    }

    /**
     * Clears the caller's own list object. Every call site here already holds the wrapper's lock.
     */
    private void clearListeners() {
        if (traceListeners != null) {
            traceListeners.clear();
        }
    }
}
