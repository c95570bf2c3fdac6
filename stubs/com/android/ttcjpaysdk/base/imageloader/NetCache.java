// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.imageloader): the listener of a
// downloaded image.
package com.android.ttcjpaysdk.base.imageloader;

import android.graphics.Bitmap;

public class NetCache {
    public interface OnNetworkListener {
        void onResult(Bitmap bitmap);
    }
}
