// Stand-in for the Flutter container SDK's (Vessel extra) bridge to the Alipay app, a billing
// service: no Alipay app is there, so every payment comes back unpaid (resultStatus 6001: the payer
// left without paying). Only a test's own call, answerPaidInTest(true), makes it answer paid (9000).
package com.bytedance.flutter.vessel_extra.pay;

import android.app.Activity;

public class AliPayManager {
    private static volatile boolean sPaidInTest;

    public static void answerPaidInTest(boolean paid) {
        sPaidInTest = paid;
    }

    /** Pays the order and answers the Alipay app's result text. */
    public static String pay(Activity activity, String payInfo) {
        if (sPaidInTest) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={};result={}";
    }
}
