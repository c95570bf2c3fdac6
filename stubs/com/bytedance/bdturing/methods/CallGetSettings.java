// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): the page's
// bytedcert.getSettings call, answered with the SDK's settings.
package com.bytedance.bdturing.methods;

import com.bytedance.bdturing.IVerifyInnerListener;
import com.bytedance.bdturing.LogUtil;
import com.bytedance.bdturing.setting.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CallGetSettings implements JsCallInterface {
    @Override
    public String handle(IVerifyInnerListener listener, JsCallParser parser) {
        try {
            JSONObject settings = new JSONObject();
            settings.put("use_jsb_request", SettingsManager.INSTANCE.getUseJsbRequest());
            settings.put("use_native_report", SettingsManager.INSTANCE.getUseNativeReport());
            parser.response(1, settings);
        } catch (JSONException e) {
            LogUtil.printException(e);
        }
        return null;
    }

    @Override
    public String methodName() {
        return "bytedcert.getSettings";
    }
}
