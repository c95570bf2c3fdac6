// Stand-in for the outside crash-workaround library's Dalvik runtime optimizer (com.bytedance.platform.godzilla.sysopt.DvmOptimizerPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class DvmOptimizerPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "DvmOptimizerPlugin";
    }
}
