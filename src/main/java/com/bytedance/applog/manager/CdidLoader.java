/*
 * Reads the cdid through Dr.getCdid from the store the config returns by getStatSp and adds it to
 * the JSON object.
 */
package com.bytedance.applog.manager;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.dr.Dr;

import org.json.JSONException;
import org.json.JSONObject;

final class CdidLoader extends BaseLoader {

    private final ConfigManager mConfig;

    CdidLoader(Context context, ConfigManager config) {
        super(true, false);
        mConfig = config;
    }

    @Override
    protected boolean fillJson(JSONObject object)
            throws JSONException, SecurityException {
        String cdid = Dr.getCdid(mConfig.getStatSp());
        // True only when a non-empty cdid was written; otherwise object is untouched and false is
        // returned.
        if (!TextUtils.isEmpty(cdid)) {
            object.put("cdid", cdid);
            return true;
        }
        return false;
    }
}
