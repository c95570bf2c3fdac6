/*
 * Builds one value lazily with double-checked locking; arguments are used only by the call that
 * creates it, later ones are ignored.
 */
package com.bytedance.sync;

public abstract class Singleton<T> {
    private volatile T mInstance;

    public final T get(Object... args) {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = createInstance(args);
                }
            }
        }
        return mInstance;
    }

    protected abstract T createInstance(Object... args);
}
