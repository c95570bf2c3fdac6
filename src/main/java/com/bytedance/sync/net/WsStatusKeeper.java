/*
 * Keeps listeners in a copy-on-write list and forwards each reported connection change to every
 * listener, in the order they were added.
 */
package com.bytedance.sync.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each change of the WebSocket connection to the listeners added here.
 */
public final class WsStatusKeeper {
    public interface onWsStatusChangedListener {
        void onWsStatusChanged(boolean isConnected);
    }

    private final List<onWsStatusChangedListener> mListeners = new CopyOnWriteArrayList<>();

    public void addWsStatusChangedListener(onWsStatusChangedListener listener) {
        // Null and already-present listeners are ignored, so adding one twice still gets one call
        // per change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeWsStatusChangedListener(onWsStatusChangedListener listener) {
        mListeners.remove(listener);
    }

    public void onWsStatusChanged(boolean isConnected) {
        // The loop walks a snapshot of the list, so a listener may add or remove listeners while
        // being called without disturbing this pass.
        for (onWsStatusChangedListener listener : mListeners) {
            listener.onWsStatusChanged(isConnected);
        }
    }
}
