/*
 * Holds one business id and the listeners registered for it in a copy-on-write set. A listener
 * given twice is kept once, null is skipped, and callers can take a snapshot to notify while
 * others add or remove.
 */
package com.bytedance.sync;

import com.bytedance.sync.interfaze.OnDataUpdateListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One registered business and its data listeners.
 */
public final class SyncBusiness {
    private final long mBusinessId;
    private final CopyOnWriteArraySet<OnDataUpdateListener> mListeners = new CopyOnWriteArraySet<>();

    public SyncBusiness(long businessId) {
        mBusinessId = businessId;
    }

    public long getBusinessId() {
        return mBusinessId;
    }

    public void addOnDataUpdateListener(OnDataUpdateListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeOnDataUpdateListener(OnDataUpdateListener listener) {
        mListeners.remove(listener);
    }

    /** The listeners at this moment. */
    public Object[] connectOnDataUpdateListener() {
        // toArray copies the set as it is now; callers cast each element back to
        // OnDataUpdateListener.
        return mListeners.toArray();
    }
}
