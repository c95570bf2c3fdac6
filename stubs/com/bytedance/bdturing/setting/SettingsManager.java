// Stand-in for the captcha SDK's settings (com.bytedance.bdturing; vendor SDK not available):
// whether the verify page sends its requests through the JS bridge, and whether the verification
// events go to the host's event client (native report) rather than to the page.
package com.bytedance.bdturing.setting;

public final class SettingsManager {
    public static final SettingsManager INSTANCE = new SettingsManager();

    private static volatile boolean sUseJsbRequest = false;
    private static volatile boolean sUseNativeReport = false;

    private SettingsManager() {
    }

    public static void setUseJsbRequest(boolean useJsbRequest) {
        sUseJsbRequest = useJsbRequest;
    }

    public boolean getUseJsbRequest() {
        return sUseJsbRequest;
    }

    public boolean getUseNativeReport() {
        return sUseNativeReport;
    }
}
