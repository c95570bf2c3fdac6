// Stand-in for the outside crash-workaround library's idle-handler monitor
// (com.bytedance.platform.godzilla.anr.IdleHandlerMonitorPlugin): the main queue's idle handlers are
// not hooked here, so the callback is kept but gets no timings.
package com.bytedance.platform.godzilla.anr;

import com.bytedance.platform.godzilla.anr.monitor.ITaskCostTimeCallback;
import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class IdleHandlerMonitorPlugin extends BasePlugin {
    private final ITaskCostTimeCallback callback;

    public IdleHandlerMonitorPlugin(ITaskCostTimeCallback callback) {
        this.callback = callback;
    }

    public ITaskCostTimeCallback getCallback() {
        return callback;
    }

    @Override
    public String getName() {
        return "IdleHandlerMonitorPlugin";
    }
}
