// Stand-in for the outside crash-workaround library's guard against BadParcelableException on restore (com.bytedance.platform.godzilla.crash.BadParcelableExceptionPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class BadParcelableExceptionPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "BadParcelableExceptionPlugin";
    }
}
