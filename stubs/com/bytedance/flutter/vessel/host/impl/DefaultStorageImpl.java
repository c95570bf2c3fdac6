// Stand-in for the Flutter container SDK's (Vessel) default storage service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.host.impl;

import com.bytedance.flutter.vessel.host.api.IHostStorageService;

public class DefaultStorageImpl implements IHostStorageService {
}
