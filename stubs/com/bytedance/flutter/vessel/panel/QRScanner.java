// Stand-in for the Flutter container SDK's (Vessel) QR scanner that a host may give the vessel
// (VesselManager.setQrScanner) to scan dynamic packages' codes.
package com.bytedance.flutter.vessel.panel;

import android.app.Activity;

public interface QRScanner {
    void scan(Activity activity, ScanResultCallBack callBack);

    interface ScanResultCallBack {
        void result(String path);
    }
}
