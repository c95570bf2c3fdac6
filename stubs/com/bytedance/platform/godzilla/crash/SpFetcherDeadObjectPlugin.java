// Stand-in for the outside crash-workaround library's guard against DeadObjectException when fetching SharedPreferences (com.bytedance.platform.godzilla.crash.SpFetcherDeadObjectPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class SpFetcherDeadObjectPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "SpFetcherDeadObjectPlugin";
    }
}
