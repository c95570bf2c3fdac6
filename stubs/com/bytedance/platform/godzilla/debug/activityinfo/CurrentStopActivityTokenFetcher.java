// Stand-in for the outside crash-workaround library's tracker of the token of the activity being stopped (com.bytedance.platform.godzilla.debug.activityinfo.CurrentStopActivityTokenFetcher): the
// system hook is not installed here; the plugin only starts under its name.
package com.bytedance.platform.godzilla.debug.activityinfo;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class CurrentStopActivityTokenFetcher extends BasePlugin {
    @Override
    public String getName() {
        return "CurrentStopActivityTokenFetcher";
    }
}
