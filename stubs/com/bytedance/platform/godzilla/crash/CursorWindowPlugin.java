// Stand-in for the outside crash-workaround library's guard against CursorWindow allocation failures (com.bytedance.platform.godzilla.crash.CursorWindowPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class CursorWindowPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "CursorWindowPlugin";
    }
}
