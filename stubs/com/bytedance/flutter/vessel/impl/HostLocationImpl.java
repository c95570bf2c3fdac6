// Stand-in for the Flutter container SDK's (Vessel) default location service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.impl;

import com.bytedance.flutter.vessel.host.api.device.IHostLocationService;

public class HostLocationImpl implements IHostLocationService {
}
