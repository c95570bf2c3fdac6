// Stand-in for the Flutter container SDK's (Vessel extra) payment session: started once, then told
// the payment app's result.
package com.bytedance.flutter.vessel_extra.pay;

public interface SSPaySession {
    void start() throws PayException;

    void notifyResult(String resultStr);
}
