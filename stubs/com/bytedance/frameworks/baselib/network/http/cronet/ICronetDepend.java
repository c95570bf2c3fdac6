// Stand-in for the TTNet Cronet dependency interface (vendor SDK not available): the app and device
// identity the Cronet stack asks the app for.
package com.bytedance.frameworks.baselib.network.http.cronet;

public interface ICronetDepend {
    String getAppId();

    String getAppName();

    String getChannel();

    String getVersionCode();

    String getVersionName();

    String getUpdateVersionCode();

    String getManifestVersionCode();

    String getDeviceId();

    String getIId();

    String getUserId();

    String getUUID();

    String getOpenUdid();

    String getCarrierRegion();

    String getAbClient();

    String getAbFeature();

    String getAbFlag();

    String getAbVersion();

    /** Hosts and paths that skip the test-environment gateway, as a JSON object string. */
    String getBypassBOEJSON();

    boolean loggerDebug();
}
