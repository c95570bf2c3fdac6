// Stand-in for the CJPay SDK's bridge to the Alipay app (com.android.ttcjpaysdk.base.alipay). The
// Alipay app and its payment service are not here, so pay() answers as Alipay does when its
// service cannot be reached (resultStatus 6002: not paid), unless a test's own call to
// TTCJPayUtils.answerPaidInTest(true) has asked for a paid answer (9000).
package com.android.ttcjpaysdk.base.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

public class CJAliPayUtils {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static String pay(Activity activity, String orderInfo) {
        if (TTCJPayUtils.isAnsweringPaidInTest() && orderInfo != null && orderInfo.length() > 0) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6002};memo={pay service unavailable};result={}";
    }

    /** No Alipay SDK is loaded, so there is no version to tell. */
    public static String getAliSdkVersion() {
        return "";
    }

    public static boolean isAliPayInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
