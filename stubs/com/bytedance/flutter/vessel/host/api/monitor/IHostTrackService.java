// Stand-in for the Flutter container SDK's (Vessel) tracking service that the host app supplies.
package com.bytedance.flutter.vessel.host.api.monitor;

import java.util.Map;

public interface IHostTrackService {
    void sendEvent(String event, String category, String label, long value, long extValue, Map<String, Object> extraMap);

    void sendEventV3(String event, Map<String, Object> extraMap);
}
