// Stand-in for the outside crash-workaround library's ART runtime optimizer (com.bytedance.platform.godzilla.sysopt.ArtOptimizerPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class ArtOptimizerPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "ArtOptimizerPlugin";
    }
}
