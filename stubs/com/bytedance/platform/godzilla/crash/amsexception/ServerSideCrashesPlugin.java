// Stand-in for the outside crash-workaround library's guard against crashes sent by the activity manager (com.bytedance.platform.godzilla.crash.amsexception.ServerSideCrashesPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.amsexception;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class ServerSideCrashesPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "ServerSideCrashesPlugin";
    }
}
