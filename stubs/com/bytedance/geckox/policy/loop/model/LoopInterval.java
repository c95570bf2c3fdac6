// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.loop.model.LoopInterval): how
// often (seconds) the checks of one loop level run; the update server may send new intervals.
package com.bytedance.geckox.policy.loop.model;

import com.google.gson.annotations.SerializedName;

public class LoopInterval {
    @SerializedName("interval")
    private int interval;

    public LoopInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public enum LoopLevel {
        lv_1, lv_2, lv_3
    }
}
