// Stand-in for the outside device-registration library's lazy holder
// (com.bytedance.bdinstall.util.Singleton): made on the first get, from that call's arguments.
package com.bytedance.bdinstall.util;

public abstract class Singleton<T> {
    private volatile T mInstance;

    protected abstract T create(Object... args);

    public final T get(Object... args) {
        if (mInstance == null) {
            synchronized (this) {
                if (mInstance == null) {
                    mInstance = create(args);
                }
            }
        }
        return mInstance;
    }
}
