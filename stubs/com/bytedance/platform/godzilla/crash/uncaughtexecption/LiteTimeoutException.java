// Stand-in for the outside crash-workaround library's guard against a light kind of TimeoutException (com.bytedance.platform.godzilla.crash.uncaughtexecption.LiteTimeoutException): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class LiteTimeoutException extends BasePlugin {
    @Override
    public String getName() {
        return "LiteTimeoutException";
    }
}
