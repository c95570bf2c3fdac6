// Stand-in for the Mira plugin framework's MiraHookManager (com.bytedance.mira.hook), which the tree
// lacks. The real one swaps the host's class loader for one that also finds plugin classes, a hook
// into the runtime that is not rebuilt here: the call is recorded and the host's loader stays.
package com.bytedance.mira.hook;

import com.bytedance.mira.log.MiraLogger;

public class MiraHookManager {
    private static final MiraHookManager sInstance = new MiraHookManager();
    private volatile boolean mClassLoaderInstalled;

    public static MiraHookManager getInstance() {
        return sInstance;
    }

    public void installMiraClassLoader() {
        if (!mClassLoaderInstalled) {
            mClassLoaderInstalled = true;
            MiraLogger.i("mira/hook", "MiraHookManager installMiraClassLoader: host class loader kept");
        }
    }
}
