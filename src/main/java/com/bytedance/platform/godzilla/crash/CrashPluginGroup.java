/*
 * Supplies the crash-workaround plugins that the PluginGroup base class works with, plus the
 * group's name. Each call to createPlugins builds a new list of ten fresh plugin instances.
 */
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.crash.uncaughtexecption.FinalizeTimeoutPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.JsDialogBadTokenPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.OppoMessageNPEPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.StopActivityNPEPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.ToastBadTokenPlugin;
import com.bytedance.platform.godzilla.crash.uncaughtexecption.TopResumedActivityPlugin;
import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.platform.godzilla.plugin.PluginGroup;

import java.util.ArrayList;
import java.util.List;

public class CrashPluginGroup extends PluginGroup {
    @Override
    protected List<BasePlugin> createPlugins() {
        // A new list is built on each call, so callers never share plugin instances. The six
        // plugins from the uncaughtexecption package come first, then the four from this package,
        // and the list keeps that order.
        List<BasePlugin> plugins = new ArrayList<>();

        plugins.add(new FinalizeTimeoutPlugin());
        plugins.add(new JsDialogBadTokenPlugin());
        plugins.add(new OppoMessageNPEPlugin());
        plugins.add(new StopActivityNPEPlugin());
        plugins.add(new ToastBadTokenPlugin());
        plugins.add(new TopResumedActivityPlugin());

        plugins.add(new HWReceiverCrashPlugin());
        plugins.add(new BadParcelableExceptionPlugin());
        plugins.add(new EnterTransitionCrashPlugin());
        plugins.add(new LayoutInflaterAsyncCrashPlugin());
        return plugins;
    }

    @Override
    public String getName() {
        // This fixed string is the group's name. The plugins' own names are separate.
        return "CrashPlugin";
    }
}
