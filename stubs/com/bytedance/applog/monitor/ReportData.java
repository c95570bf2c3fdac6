// Stand-in for the outside analytics library's monitor report item (com.bytedance.applog.monitor.ReportData):
// one count as it would be sent to the monitor server.
package com.bytedance.applog.monitor;

import org.json.JSONObject;

class ReportData {
    final JSONObject data;

    ReportData(JSONObject data) {
        this.data = data;
    }
}
