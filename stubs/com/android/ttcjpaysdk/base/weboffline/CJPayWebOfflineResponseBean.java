// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.weboffline): the web offline config.
package com.android.ttcjpaysdk.base.weboffline;

import java.util.ArrayList;
import java.util.List;

public class CJPayWebOfflineResponseBean {
    public int android_status;
    public List<String> android_sdk_version = new ArrayList<>();
    public List<CJPayOffline> offline = new ArrayList<>();
}
