// Stand-in for the outside crash-workaround library's guard against BadTokenException of PopupWindow (com.bytedance.platform.godzilla.crash.uncaughtexecption.PopupWindowBadTokenPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class PopupWindowBadTokenPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "PopupWindowBadTokenPlugin";
    }
}
