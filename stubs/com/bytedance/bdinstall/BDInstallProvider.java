// Stand-in for the outside device-registration library's content provider
// (com.bytedance.bdinstall.BDInstallProvider), which would hand out the app's context before init;
// the app declares no such provider, so there is none.
package com.bytedance.bdinstall;

import android.content.Context;

final class BDInstallProvider {
    private BDInstallProvider() {
    }

    static Context getContext() {
        return null;
    }
}
