// Stand-in for the outside crash-workaround library's guard against a BadTokenException when a toast shows (com.bytedance.platform.godzilla.crash.uncaughtexecption.ToastBadTokenPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class ToastBadTokenPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "ToastBadTokenPlugin";
    }
}
