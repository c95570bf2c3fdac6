// Stand-in for the outside crash-workaround library's DeadSystemException guard
// (com.bytedance.platform.godzilla.crash.DeadSystemExceptionPlugin): the system service hooks are
// not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash;

import android.app.Application;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class DeadSystemExceptionPlugin extends BasePlugin {
    public DeadSystemExceptionPlugin(Application application) {
        init(application);
    }

    @Override
    public String getName() {
        return "DeadSystemExceptionPlugin";
    }
}
