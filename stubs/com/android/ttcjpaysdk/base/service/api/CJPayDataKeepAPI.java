// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.service.api): keeps a page's data
// across a recreation (nothing is marked for keeping in this slice, so nothing is written).
package com.android.ttcjpaysdk.base.service.api;

import android.os.Bundle;

public class CJPayDataKeepAPI {
    private static final String KEY = "cj_pay_data_keep";

    public static void saveData(Bundle outState, Object target) {
        if (outState != null && target != null) {
            outState.putString(KEY, target.getClass().getName());
        }
    }

    public static void restoreData(Bundle savedState, Object target) {
        if (savedState != null) {
            savedState.remove(KEY);
        }
    }

    public static void autoWiredData(Bundle savedState, Object target) {
    }
}
