// Stand-in for the Flutter container SDK's (Vessel) default log service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.impl.log;

import com.bytedance.flutter.vessel.host.api.IHostAlogService;

public class HostALogImpl implements IHostAlogService {
}
