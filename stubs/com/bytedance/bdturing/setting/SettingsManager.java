// Stand-in for the captcha SDK's settings (com.bytedance.bdturing; vendor SDK not available):
// whether the verify page sends its requests through the JS bridge.
package com.bytedance.bdturing.setting;

public final class SettingsManager {
    private static volatile boolean sUseJsbRequest = false;

    private SettingsManager() {
    }

    public static void setUseJsbRequest(boolean useJsbRequest) {
        sUseJsbRequest = useJsbRequest;
    }
}
