// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.paymentbasis.common): runs run() on a
// new background thread.
package com.android.ttcjpaysdk.base.paymentbasis.common;

public abstract class CJPayThreadIncubator implements Runnable {
    public void start() {
        Thread thread = new Thread(this, "CJPayThreadIncubator");
        thread.start();
    }
}
