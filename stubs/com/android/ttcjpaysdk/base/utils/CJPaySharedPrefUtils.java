// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base.utils): ints and string maps kept in
// the SDK's SharedPreferences (maps as JSON text).
package com.android.ttcjpaysdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class CJPaySharedPrefUtils {
    private static final String NAME = "cj_pay_shared_pref";

    private static SharedPreferences prefs() {
        Context context = CJPayHostInfo.applicationContext;
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void singlePutInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public static void singlePutMap(String key, Map<String, String> value) {
        SharedPreferences prefs = prefs();
        if (prefs != null && value != null) {
            prefs.edit().putString(key, new JSONObject(value).toString()).apply();
        }
    }

    public static Map<String, String> getMap(String key) {
        Map<String, String> map = new HashMap<>();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(prefs.getString(key, "{}"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                map.put(name, json.optString(name));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    public static void clearMap(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }
}
