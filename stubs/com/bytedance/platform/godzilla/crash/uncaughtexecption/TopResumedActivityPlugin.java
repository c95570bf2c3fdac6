// Stand-in for the outside crash-workaround library's guard against a crash on a top-resumed activity change (com.bytedance.platform.godzilla.crash.uncaughtexecption.TopResumedActivityPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class TopResumedActivityPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "TopResumedActivityPlugin";
    }
}
