/*
 * Thread-safe object pool on top of the AndroidX synchronized pool that also counts how many
 * objects it currently holds. The count rises only when the pool accepts a release and falls only
 * when an acquire returns an object, so a release refused by a full pool is not counted.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import androidx.core.util.Pools;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 内部的acquire和release方法都线程安全的Pool，并记录当前池中对象数量
 */
class CountSynchronizedPool<T> extends Pools.SynchronizedPool<T> {

    private AtomicInteger mCurrentCount = new AtomicInteger();

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     */
    CountSynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    /**
     * The read is atomic, but the pool operation and the count update are separate steps, so under
     * concurrent use the value can briefly lag the pool.
     */
    int getCurrentCount() {
        return mCurrentCount.get();
    }

    @Override
    public T acquire() {
        T result = super.acquire();
        if (result != null) {
            mCurrentCount.getAndDecrement();
        }
        return result;
    }

    @Override
    public boolean release(T instance) {
        boolean result = super.release(instance);
        if (result) {
            mCurrentCount.getAndIncrement();
        }
        return result;
    }
}
