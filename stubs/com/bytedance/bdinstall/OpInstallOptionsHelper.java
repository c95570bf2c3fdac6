// Stand-in for the outside device-registration library's stored-id reader
// (com.bytedance.bdinstall.OpInstallOptionsHelper): reads the ids kept in the app's preferences.
package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

class OpInstallOptionsHelper {
    static final String PREFS = "applog_ids";

    private final Context mContext;

    OpInstallOptionsHelper(Context context) {
        mContext = context;
    }

    SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The kept ids, or null when the device has none yet. */
    InstallInfo loadInstallInfo() {
        SharedPreferences prefs = prefs();
        String did = prefs.getString("did", "");
        if (did.isEmpty()) {
            return null;
        }
        return new InstallInfo(did, prefs.getString("iid", ""), prefs.getString("ssid", ""),
                prefs.getString("client_udid", ""), openUdid());
    }

    String openUdid() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
