// Stand-in for the Flutter container SDK's (Vessel) default UI service. Its service
// declares no members that the app calls, so it holds only what it was made with.
package com.bytedance.flutter.vessel.host.impl;

import com.bytedance.flutter.vessel.host.api.IHostUIService;

public class DefaultUIImpl implements IHostUIService {
}
