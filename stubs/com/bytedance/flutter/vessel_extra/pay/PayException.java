// Stand-in for the Flutter container SDK's (Vessel extra) payment failure, with the string resource
// that tells the user why.
package com.bytedance.flutter.vessel_extra.pay;

public class PayException extends Exception {
    private final int mErrResId;

    public PayException(int errResId) {
        mErrResId = errResId;
    }

    public int getErrResId() {
        return mErrResId;
    }
}
