// Stand-in for the Flutter container SDK's (Vessel) default tracking service: the Dart side's
// events go to the app's event log (AppLog).
package com.bytedance.flutter.vessel.impl.monitor;

import com.bytedance.applog.AppLog;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;

import org.json.JSONObject;

import java.util.Map;

public class HostTrackImpl implements IHostTrackService {
    @Override
    public void sendEvent(String event, String category, String label, long value, long extValue, Map<String, Object> extraMap) {
        AppLog.onEvent(category, event, label, value, extValue, extraMap == null ? null : new JSONObject(extraMap));
    }

    @Override
    public void sendEventV3(String event, Map<String, Object> extraMap) {
        AppLog.onEventV3(event, extraMap == null ? null : new JSONObject(extraMap));
    }
}
