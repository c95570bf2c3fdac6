// Stand-in for the outside crash-workaround library's guard against BadTokenException of WebView JS dialogs (com.bytedance.platform.godzilla.crash.uncaughtexecption.JsDialogBadTokenPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.crash.uncaughtexecption;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class JsDialogBadTokenPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "JsDialogBadTokenPlugin";
    }
}
