// Stand-in for the outside crash-workaround library's guard against content providers failing to install (com.bytedance.platform.godzilla.crash.ProviderInstalledFailedPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class ProviderInstalledFailedPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "ProviderInstalledFailedPlugin";
    }
}
