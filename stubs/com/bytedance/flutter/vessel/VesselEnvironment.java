// Stand-in for the Flutter container SDK's (Vessel) environment: the host's common app info (from
// the init parameters given to VesselManager) and whether the host runs a test channel, which the
// host sets (off unless set).
package com.bytedance.flutter.vessel;

import java.util.Map;

public class VesselEnvironment {
    private static volatile boolean sTestChannel;

    /** The host's app info, or null before the vessel is initialised. */
    public static Map<String, String> getCommonAppInfo() {
        VesselManager.InitParamsGetter getter = VesselManager.getInstance().getParamsGetter();
        return getter == null ? null : getter.appInfo();
    }

    public static void setTestChannel(boolean testChannel) {
        sTestChannel = testChannel;
    }

    public static boolean isTestChannel() {
        return sTestChannel;
    }
}
