// Stand-in for the Flutter container SDK's (Vessel extra) payment callback: errCode 0 paid, -1
// cancelled, -2 failed, with the payment app's own result.
package com.bytedance.flutter.vessel_extra.pay;

public interface SSPayCallback {
    void onPayResult(int errCode, String result);
}
