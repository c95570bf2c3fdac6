// Stand-in for the outside crash-workaround library's image decoding optimizer (com.bytedance.platform.godzilla.sysopt.IvimageOptPlugin): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.sysopt;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class IvimageOptPlugin extends BasePlugin {
    @Override
    public String getName() {
        return "IvimageOptPlugin";
    }
}
