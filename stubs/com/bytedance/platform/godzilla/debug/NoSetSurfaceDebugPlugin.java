// Stand-in for the outside crash-workaround library's debug check of surfaces used before being set (com.bytedance.platform.godzilla.debug.NoSetSurfaceDebugPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.debug;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class NoSetSurfaceDebugPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "NoSetSurfaceDebugPlugin";
    }
}
