// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network): a request that can be
// cancelled.
package com.android.ttcjpaysdk.base.network;

public interface ICJPayRequest {
    void cancel();
}
