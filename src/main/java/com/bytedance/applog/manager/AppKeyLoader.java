/*
 * Adds the app key found in the application's manifest meta-data to the JSON object under
 * "appkey".
 */
package com.bytedance.applog.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyLoader extends BaseLoader {
    private Context mContext;

    AppKeyLoader(Context context) {
        // Marked required and not cacheable.
        super(true, false);
        mContext = context;
    }

    @Override
    protected boolean fillJson(JSONObject object) throws JSONException, SecurityException {
        String pkg = mContext.getPackageName();
        Bundle meta;
        try {
            meta = mContext.getPackageManager().getApplicationInfo(pkg,
                PackageManager.GET_META_DATA).metaData;
            if (meta != null) {
                // Written only when the meta-data value is non-empty, so a missing value leaves
                // object unchanged.
                if (!TextUtils.isEmpty(meta.getString("UMENG_APPKEY"))) {
                    object.put("appkey", meta.getString("UMENG_APPKEY"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // True even when the package lookup fails or no key exists, so this method never returns
        // false.
        return true;
    }

}
