// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.network): the answer of a download.
package com.android.ttcjpaysdk.base.network;

import java.io.InputStream;

public interface ICJPayDownloadFileCallback {
    void onResponse(InputStream inputStream);

    void onFailure();
}
