// Stand-in for the outside crash-workaround library's guard against ANRs in CookieManager (com.bytedance.platform.godzilla.anr.CookieManagerPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.anr;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class CookieManagerPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "CookieManagerPlugin";
    }
}
