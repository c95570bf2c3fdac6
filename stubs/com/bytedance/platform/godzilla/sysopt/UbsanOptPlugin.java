// Stand-in for the outside crash-workaround library's native undefined-behaviour sanitizer switch (com.bytedance.platform.godzilla.sysopt.UbsanOptPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class UbsanOptPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "UbsanOptPlugin";
    }
}
