/*
 * Builds request headers that always contain x-tt-dt, carrying the subclass's device token or an
 * empty string when it returns null.
 */
package com.bytedance.bdinstall;

import java.util.HashMap;
import java.util.Map;

abstract class AbsDeviceTokenService implements DeviceTokenService {
    @Override
    public Map<String, String> getRequestHeader() {
        String deviceToken = getDeviceToken();
        Map<String, String> map = new HashMap<>();
        map.put("x-tt-dt", deviceToken != null ? deviceToken : "");
        return map;
    }

    protected abstract String getDeviceToken();
}
