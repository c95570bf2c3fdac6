// Stand-in for the outside crash-workaround library's guard against SharedPreferences writes blocking the main thread (com.bytedance.platform.godzilla.anr.SpBlockPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.anr;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class SpBlockPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "SpBlockPlugin";
    }
}
