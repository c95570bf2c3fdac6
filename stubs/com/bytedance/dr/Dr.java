// Stand-in for the outside device-registration library's id reader (com.bytedance.dr.Dr): the cdid, an
// id made once on the device and kept in the given preferences.
package com.bytedance.dr;

import android.content.SharedPreferences;

import java.util.UUID;

public final class Dr {
    private static final String KEY_CDID = "cdid";

    private Dr() {
    }

    public static synchronized String getCdid(SharedPreferences sp) {
        if (sp == null) {
            return null;
        }
        String cdid = sp.getString(KEY_CDID, null);
        if (cdid == null || cdid.isEmpty()) {
            cdid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_CDID, cdid).apply();
        }
        return cdid;
    }
}
