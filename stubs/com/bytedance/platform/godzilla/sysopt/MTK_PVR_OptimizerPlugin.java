// Stand-in for the outside crash-workaround library's MediaTek PVR graphics optimizer (com.bytedance.platform.godzilla.sysopt.MTK_PVR_OptimizerPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class MTK_PVR_OptimizerPlugin extends BasePlugin {
    private final boolean enable;

    public MTK_PVR_OptimizerPlugin(boolean enable) {
        this.enable = enable;
    }

    /** Starts only when it was made enabled. */
    @Override
    public void start() {
        if (enable) {
            super.start();
        }
    }

    @Override
    public String getName() {
        return "MTK_PVR_OptimizerPlugin";
    }
}
