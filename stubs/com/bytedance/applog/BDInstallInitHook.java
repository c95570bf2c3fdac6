// Stand-in for the outside analytics library's registration hook (com.bytedance.applog.BDInstallInitHook):
// lets the app adjust the device-registration settings before they are used.
package com.bytedance.applog;

import com.bytedance.bdinstall.Builder;

public interface BDInstallInitHook {
    void beforeInit(Builder builder);

    void afterHook();
}
