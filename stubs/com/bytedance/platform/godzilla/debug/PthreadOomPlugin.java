// Stand-in for the outside crash-workaround library's debug check of thread creation running out of memory (com.bytedance.platform.godzilla.debug.PthreadOomPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.debug;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class PthreadOomPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "PthreadOomPlugin";
    }
}
