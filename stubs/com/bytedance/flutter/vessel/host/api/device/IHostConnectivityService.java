// Stand-in for the Flutter container SDK's (Vessel) connectivity service that the host supplies. Nothing in
// the app calls its members, so the stand-in declares none.
package com.bytedance.flutter.vessel.host.api.device;

public interface IHostConnectivityService {
}
