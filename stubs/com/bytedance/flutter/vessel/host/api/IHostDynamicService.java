// Stand-in for the Flutter container SDK's (Vessel) dynamic-package service that a host supplies:
// test installs from a scanned code, the package list page and its logs.
package com.bytedance.flutter.vessel.host.api;

import android.app.Activity;

import java.util.List;

public interface IHostDynamicService {
    void startQRCodeTest(Activity activity, String path);

    void openHomePage(Activity activity);

    List<String> getInstallFailReason();

    List<String> getDynamicLogs();

    List<String> getStates();

    List<String> getAllInfo();
}
