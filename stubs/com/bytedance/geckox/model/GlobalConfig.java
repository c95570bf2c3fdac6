// Stand-in for the offline-package SDK (com.bytedance.geckox.model.GlobalConfig): the update
// server's own settings; check_update holds the loop interval per loop level.
package com.bytedance.geckox.model;

import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GlobalConfig {
    @SerializedName("check_update")
    private Map<String, LoopInterval> checkUpdate;

    public Map<String, LoopInterval> getCheckUpdate() {
        return checkUpdate;
    }
}
