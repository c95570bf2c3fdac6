// Stand-in for the outside performance monitor's looper listener (com.bytedance.monitor.collector):
// told, with the looper's log line, when the main looper starts and ends a message.
package com.bytedance.monitor.collector;

public abstract class AbsLooperDispatchListener {
    /** False stops the listener from being told. */
    public boolean isValid() {
        return true;
    }

    public void dispatchStart(String log) {
    }

    public void dispatchEnd(String log) {
    }
}
