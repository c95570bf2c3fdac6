/*
 * Lazily builds one instance per holder with double-checked locking on a volatile field; if create
 * returns null, the next get calls it again.
 */
package com.ss.android.common.util;

/**
 * Lazily created, thread-safe instance holder.
 *
 * @param <T>
 */
public abstract class Singleton<T> {

    private volatile T mInstance;

    public final T get() {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = create();
                }
            }
        }
        return mInstance;
    }

    protected abstract T create();
}
