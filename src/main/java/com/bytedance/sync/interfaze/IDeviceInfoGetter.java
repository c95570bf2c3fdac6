/*
 * Service-bus contract that returns the current device info, which callers such as PollRotation
 * treat as possibly null, and lets them register for device info changes.
 */
package com.bytedance.sync.interfaze;

import com.bytedance.sync.user.AccountEventSynchronizer;
import com.ss.android.ug.bus.IUgBusService;
import com.ss.android.ug.bus.UgCallbackCenter;

public interface IDeviceInfoGetter extends IUgBusService {

    AccountEventSynchronizer.DeviceInfo getDeviceInfo();

    void addDeviceInfoChangedListener(UgCallbackCenter.Callback<Void> listener);

}
