// Stand-in for the outside crash-workaround library's guard against a crash of asynchronous layout inflation (com.bytedance.platform.godzilla.crash.LayoutInflaterAsyncCrashPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class LayoutInflaterAsyncCrashPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "LayoutInflaterAsyncCrashPlugin";
    }
}
