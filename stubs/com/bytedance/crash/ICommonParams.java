// Stand-in for the outside crash reporter's host parameters (com.bytedance.crash.ICommonParams):
// what the app tells the reporter about itself, written into each crash report.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    long getUserId();

    String getDeviceId();

    Map<String, String> getCommonParams();

    List<String> getPatchInfo();

    Map<String, Integer> getPluginInfo();

    String getSessionId();
}
