// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network.okhttp): the OkHttp
// interceptors that the host adds to the SDK's client (none in this app).
package com.android.ttcjpaysdk.base.network.okhttp;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class CJPayHSInterceptorManager {
    private static final List<Interceptor> interceptors = new ArrayList<>();

    public static List<Interceptor> getOKHttpInterceptors() {
        return interceptors;
    }
}
