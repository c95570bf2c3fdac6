// Stand-in for the outside crash-workaround library's entry (com.bytedance.platform.godzilla.Godzilla):
// holds the app's plugins, sets each up with the application on init, and starts them by stage:
// start() the IMMEDIATE ones, start(REGISTER_EXCEPTION) the uncaught-exception plugins. A plugin that
// fails to start is logged and left out.
package com.bytedance.platform.godzilla;

import android.app.Application;

import com.bytedance.platform.godzilla.common.IReflectHackHelper;
import com.bytedance.platform.godzilla.common.Logger;
import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.platform.godzilla.plugin.StartType;
import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Godzilla {
    private static final String TAG = "Godzilla";
    private static volatile Godzilla instance;

    private final Application application;
    private final IReflectHackHelper reflectHackHelper;
    private final List<BasePlugin> plugins;

    private Godzilla(Builder builder) {
        application = builder.application;
        reflectHackHelper = builder.reflectHackHelper;
        plugins = Collections.unmodifiableList(new ArrayList<>(builder.plugins));
    }

    public static Godzilla init(Godzilla godzilla) {
        for (BasePlugin plugin : godzilla.plugins) {
            plugin.init(godzilla.application);
        }
        instance = godzilla;
        return godzilla;
    }

    public static Godzilla with() {
        Godzilla current = instance;
        if (current == null) {
            throw new IllegalStateException("Godzilla.init has not run");
        }
        return current;
    }

    public IReflectHackHelper getReflectHackHelper() {
        return reflectHackHelper;
    }

    public List<BasePlugin> getPlugins() {
        return plugins;
    }

    public void start() {
        start(StartType.IMMEDIATE);
    }

    public void start(StartType startType) {
        for (BasePlugin plugin : plugins) {
            StartType stage = plugin instanceof UncaughtExceptionPlugin
                    ? StartType.REGISTER_EXCEPTION : StartType.IMMEDIATE;
            if (stage != startType || plugin.isStarted()) {
                continue;
            }
            try {
                plugin.start();
            } catch (Throwable t) {
                Logger.e(TAG, plugin.getName() + " failed to start", t);
            }
        }
    }

    public static final class Builder {
        private final Application application;
        private IReflectHackHelper reflectHackHelper;
        private final List<BasePlugin> plugins = new ArrayList<>();

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setReflectHackHelper(IReflectHackHelper helper) {
            reflectHackHelper = helper;
            return this;
        }

        public Builder plugin(BasePlugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Godzilla build() {
            return new Godzilla(this);
        }
    }
}
