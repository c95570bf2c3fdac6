// Stand-in for the outside crash-workaround library's Dalvik dead-lock optimizer (com.bytedance.platform.godzilla.sysopt.DvmDeadLockOptimizerPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class DvmDeadLockOptimizerPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "DvmDeadLockOptimizerPlugin";
    }
}
