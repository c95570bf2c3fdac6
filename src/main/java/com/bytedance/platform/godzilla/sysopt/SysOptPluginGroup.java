/*
 * Plugin group named "SysOptPlugin" whose createPlugins returns a new list of seven
 * system-optimization plugins in a fixed order each time it is called. Only the MTK plugin takes a
 * constructor argument, false.
 */
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.platform.godzilla.plugin.PluginGroup;

import java.util.ArrayList;
import java.util.List;

public class SysOptPluginGroup extends PluginGroup {

    @Override
    protected List<BasePlugin> createPlugins() {
        List<BasePlugin> list = new ArrayList<>();
        list.add(new DvmOptimizerPlugin());
        list.add(new ArtOptimizerPlugin());
        list.add(new SmFakeNameHandlerPlugin());
        list.add(new IvimageOptPlugin());
        list.add(new MTK_PVR_OptimizerPlugin(false));
        list.add(new HighLevelTrimMemoryPlugin());
        list.add(new DvmDeadLockOptimizerPlugin());
        return list;
    }

    @Override
    public String getName() {
        return "SysOptPlugin";
    }
}
