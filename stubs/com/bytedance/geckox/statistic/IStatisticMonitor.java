// Stand-in for the offline-package SDK (com.bytedance.geckox.statistic.IStatisticMonitor): where
// the SDK hands its statistics events (name and JSON data) to the app's event tracking.
package com.bytedance.geckox.statistic;

import org.json.JSONObject;

public interface IStatisticMonitor {
    void upload(String eventName, JSONObject data);
}
