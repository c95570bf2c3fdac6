// Stand-in for the system-crash optimizer SDK (com.bytedance.sysoptimizer): the woven stop hooks
// ask it for its context; it is never installed here, so it has none.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class EnterTransitionCrashOptimizer {
    private EnterTransitionCrashOptimizer() {
    }

    public static Context getContext() {
        return null;
    }
}
