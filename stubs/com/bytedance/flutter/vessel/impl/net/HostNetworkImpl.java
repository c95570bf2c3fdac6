// Stand-in for the Flutter container SDK's (Vessel) default network service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.impl.net;

import com.bytedance.flutter.vessel.host.api.network.IHostNetworkService;

public class HostNetworkImpl implements IHostNetworkService {
}
