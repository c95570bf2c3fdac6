// Stand-in for the Flutter container SDK's (Vessel) code-scanning service that a host supplies.
package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;

public interface IHostScanCodeService {
    boolean hasBdpManager();

    void openScanCode(Activity activity, Calls.RCallBack<String> callBack);
}
