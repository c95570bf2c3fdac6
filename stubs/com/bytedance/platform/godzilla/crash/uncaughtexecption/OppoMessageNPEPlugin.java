// Stand-in for the outside crash-workaround library's guard against a vendor ROM NullPointerException in Message (com.bytedance.platform.godzilla.crash.uncaughtexecption.OppoMessageNPEPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class OppoMessageNPEPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "OppoMessageNPEPlugin";
    }
}
