// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network.okhttp): what the SDK's HTTP
// provider offers.
package com.android.ttcjpaysdk.base.network.okhttp;

public interface CJPayHSINetProvider {
    void addRequest(CJPayHSINetRequest request, boolean isSync);

    void addRequest(CJPayHSINetRequest request, boolean isSync, boolean isJson);

    void addRequest(CJPayHSINetRequest request);

    void addGetRequest(CJPayHSINetRequest request);

    void cancel(Object tag);

    void stopAll();
}
