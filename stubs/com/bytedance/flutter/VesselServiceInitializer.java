// Stand-in for the Flutter container SDK's (Vessel) service initializer. The container's own
// host services are not rebuilt: it records the application the services were set up for.
package com.bytedance.flutter;

import android.app.Application;

public class VesselServiceInitializer {
    private static volatile Application sApplication;

    public static void initAllService(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
