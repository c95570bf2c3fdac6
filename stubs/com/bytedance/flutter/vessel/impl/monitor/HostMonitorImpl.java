// Stand-in for the Flutter container SDK's (Vessel) default monitor service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.impl.monitor;

import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;

public class HostMonitorImpl implements IHostMonitorService {
}
