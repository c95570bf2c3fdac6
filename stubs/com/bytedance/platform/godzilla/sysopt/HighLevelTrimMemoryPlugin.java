// Stand-in for the outside crash-workaround library's memory trim on a high trim level (com.bytedance.platform.godzilla.sysopt.HighLevelTrimMemoryPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class HighLevelTrimMemoryPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "HighLevelTrimMemoryPlugin";
    }
}
