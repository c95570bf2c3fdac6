// Stand-in for the outside crash-workaround library's guard against a crash in an activity's enter transition (com.bytedance.platform.godzilla.crash.EnterTransitionCrashPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class EnterTransitionCrashPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "EnterTransitionCrashPlugin";
    }
}
