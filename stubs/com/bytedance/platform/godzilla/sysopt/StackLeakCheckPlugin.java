// Stand-in for the outside crash-workaround library's native thread-stack leak check
// (com.bytedance.platform.godzilla.sysopt.StackLeakCheckPlugin): there are no native libraries to
// watch here, so the listener is kept and gets no reports.
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.sysoptimizer.StackLeakChecker;

public class StackLeakCheckPlugin extends BasePlugin {
    private final int count;
    private final long size;
    private final String[] libraries;
    private final StackLeakChecker.StackLeakListener listener;

    public StackLeakCheckPlugin(Application application, int count, long size, String[] libraries,
                                StackLeakChecker.StackLeakListener listener) {
        init(application);
        this.count = count;
        this.size = size;
        this.libraries = libraries;
        this.listener = listener;
    }

    public StackLeakChecker.StackLeakListener getListener() {
        return listener;
    }

    @Override
    public String getName() {
        return "StackLeakCheckPlugin";
    }
}
