// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.paymentbasis): the result of a
// third-party payment session: 0 paid, 1 failed, 2 cancelled, with the channel's raw code.
package com.android.ttcjpaysdk.base.paymentbasis;

public interface CJPayCallback {
    void onPayResult(int result, String rawCode);
}
