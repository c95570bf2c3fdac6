// Stand-in for the outside crash-workaround library's system handler name optimizer (com.bytedance.platform.godzilla.sysopt.SmFakeNameHandlerPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class SmFakeNameHandlerPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "SmFakeNameHandlerPlugin";
    }
}
