// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network.okhttp): the callback of a
// request nobody waits for; the body is closed.
package com.android.ttcjpaysdk.base.network.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CJPayHSEmptyCallBack implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
