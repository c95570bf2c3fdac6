// Stand-in for the Flutter image adapter's Fresco cache listener (com.bytedance.flutter.
// frescoadapter): it listens on the app's shared cache event listener and tells its own
// listeners when an entry was written to the disk cache, or failed to be.
package com.bytedance.flutter.frescoadapter;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.common.CacheKey;
import com.ss.android.image.TTCacheEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class BdCacheEventListener implements CacheEventListener {
    private static volatile BdCacheEventListener sInstance;

    private final CopyOnWriteArrayList<OnDiskCacheListener> mListeners = new CopyOnWriteArrayList<>();

    public static BdCacheEventListener getInstance() {
        if (sInstance == null) {
            synchronized (BdCacheEventListener.class) {
                if (sInstance == null) {
                    BdCacheEventListener listener = new BdCacheEventListener();
                    TTCacheEventListener.getInstance().addCacheEventListener(listener);
                    sInstance = listener;
                }
            }
        }
        return sInstance;
    }

    public void registerOnDiskCacheListener(OnDiskCacheListener listener) {
        mListeners.add(listener);
    }

    public void unregisterOnDiskCacheListener(OnDiskCacheListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onHit(CacheEvent cacheEvent) {
    }

    @Override
    public void onMiss(CacheEvent cacheEvent) {
    }

    @Override
    public void onWriteAttempt(CacheEvent cacheEvent) {
    }

    @Override
    public void onWriteSuccess(CacheEvent cacheEvent) {
        CacheKey key = cacheEvent.getCacheKey();
        for (OnDiskCacheListener l : mListeners) {
            l.onWriteSuccess(key);
        }
    }

    @Override
    public void onReadException(CacheEvent cacheEvent) {
    }

    @Override
    public void onWriteException(CacheEvent cacheEvent) {
        CacheKey key = cacheEvent.getCacheKey();
        for (OnDiskCacheListener l : mListeners) {
            l.onWriteException(key);
        }
    }

    @Override
    public void onEviction(CacheEvent cacheEvent) {
    }

    @Override
    public void onCleared() {
    }

    public interface OnDiskCacheListener {
        void onWriteSuccess(CacheKey cacheKey);

        void onWriteException(CacheKey cacheKey);
    }
}
