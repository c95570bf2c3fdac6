// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.integrated.counter.utils): the cashier's
// tracking events and its orientation.
package com.android.ttcjpaysdk.integrated.counter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;

import org.json.JSONObject;

public class CJPayCommonParamsBuildUtils {
    public static void onEvent(String event, JSONObject params) {
        CJPayCallBackCenter.getInstance().onEvent(event, params);
    }

    public static boolean isLandscape(Activity activity, Context context) {
        Context source = activity != null ? activity : context;
        if (source == null) {
            return false;
        }
        return source.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
