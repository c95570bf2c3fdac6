// Stand-in for the outside analytics library's cache base (com.bytedance.applog.store.CacheHelper):
// a store of strings and string arrays by key; this is the last store of the chain, so clearing a
// key ends here.
package com.bytedance.applog.store;

import android.os.Handler;
import android.os.Looper;

public abstract class CacheHelper {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public abstract void cacheString(String key, String value);

    public abstract String getCachedString(String key);

    protected abstract String[] loadStringArray(String key);

    protected abstract void saveStringArray(String key, String[] values);

    public void clear(String key) {
    }
}
