// Stand-in for the outside crash-workaround library's guard against finalizer watchdog timeouts (com.bytedance.platform.godzilla.crash.uncaughtexecption.FinalizeTimeoutPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class FinalizeTimeoutPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "FinalizeTimeoutPlugin";
    }
}
