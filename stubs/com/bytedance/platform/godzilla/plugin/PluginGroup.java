// Stand-in for the outside crash-workaround library's plugin group
// (com.bytedance.platform.godzilla.plugin.PluginGroup): one plugin made of the plugins that
// createPlugins() gives; each step (init, start, stop, destroy) is passed on to all of them in order.
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

import com.bytedance.platform.godzilla.common.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PluginGroup extends BasePlugin {
    private List<BasePlugin> plugins = Collections.emptyList();

    protected abstract List<BasePlugin> createPlugins();

    @Override
    public void init(Application application) {
        super.init(application);
        plugins = new ArrayList<>(createPlugins());
        for (BasePlugin plugin : plugins) {
            plugin.init(application);
        }
    }

    @Override
    public void start() {
        super.start();
        for (BasePlugin plugin : plugins) {
            try {
                plugin.start();
            } catch (Throwable t) {
                Logger.e("Godzilla", plugin.getName() + " failed to start", t);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (BasePlugin plugin : plugins) {
            plugin.stop();
        }
    }

    @Override
    public void destroy() {
        for (BasePlugin plugin : plugins) {
            plugin.destroy();
        }
        super.destroy();
    }
}
