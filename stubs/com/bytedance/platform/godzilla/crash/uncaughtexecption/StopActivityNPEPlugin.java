// Stand-in for the outside crash-workaround library's guard against a NullPointerException when an activity stops (com.bytedance.platform.godzilla.crash.uncaughtexecption.StopActivityNPEPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class StopActivityNPEPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "StopActivityNPEPlugin";
    }
}
