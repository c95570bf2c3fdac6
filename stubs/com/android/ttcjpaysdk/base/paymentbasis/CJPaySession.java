// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.paymentbasis): one third-party payment.
package com.android.ttcjpaysdk.base.paymentbasis;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;

public interface CJPaySession {
    void start() throws CJPayException;

    void notifyResult(String result);

    void release();
}
