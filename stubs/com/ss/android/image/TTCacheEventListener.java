// Stand-in for the image SDK's shared Fresco cache event listener (com.ss.android.image): it hands
// each disk cache event on to the listeners added to it.
package com.ss.android.image;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class TTCacheEventListener implements CacheEventListener {
    private static final TTCacheEventListener sInstance = new TTCacheEventListener();

    private final CopyOnWriteArrayList<CacheEventListener> mListeners = new CopyOnWriteArrayList<>();

    public static TTCacheEventListener getInstance() {
        return sInstance;
    }

    public void addCacheEventListener(CacheEventListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeCacheEventListener(CacheEventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onHit(CacheEvent cacheEvent) {
        for (CacheEventListener l : mListeners) {
            l.onHit(cacheEvent);
        }
    }

    @Override
    public void onMiss(CacheEvent cacheEvent) {
        for (CacheEventListener l : mListeners) {
            l.onMiss(cacheEvent);
        }
    }

    @Override
    public void onWriteAttempt(CacheEvent cacheEvent) {
        for (CacheEventListener l : mListeners) {
            l.onWriteAttempt(cacheEvent);
        }
    }

    @Override
    public void onWriteSuccess(CacheEvent cacheEvent) {
        for (CacheEventListener l : mListeners) {
            l.onWriteSuccess(cacheEvent);
        }
    }

    @Override
    public void onReadException(CacheEvent cacheEvent) {
        for (CacheEventListener l : mListeners) {
            l.onReadException(cacheEvent);
        }
    }

    @Override
    public void onWriteException(CacheEvent cacheEvent) {
        for (CacheEventListener l : mListeners) {
            l.onWriteException(cacheEvent);
        }
    }

    @Override
    public void onEviction(CacheEvent cacheEvent) {
        for (CacheEventListener l : mListeners) {
            l.onEviction(cacheEvent);
        }
    }

    @Override
    public void onCleared() {
        for (CacheEventListener l : mListeners) {
            l.onCleared();
        }
    }
}
