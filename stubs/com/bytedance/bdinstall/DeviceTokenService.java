// Stand-in for the device-registration library's device-token service
// (com.bytedance.bdinstall.DeviceTokenService): holds the device token and gives the request header
// that carries it.
package com.bytedance.bdinstall;

import java.util.Map;

public interface DeviceTokenService {
    Map<String, String> getRequestHeader();

    void updateToken(String deviceToken, Env env);
}
