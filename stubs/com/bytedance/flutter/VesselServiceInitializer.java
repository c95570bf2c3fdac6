// Stand-in for the Flutter container SDK's (Vessel) service initializer: it records the application
// the services were set up for and registers the container's default host services
// (com.bytedance.flutter.vessel.VesselServiceImpl.init), looked up by name so that it is skipped
// when that part is not built.
package com.bytedance.flutter;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class VesselServiceInitializer {
    private static volatile Application sApplication;

    public static void initAllService(Application application) {
        sApplication = application;
        Class<?> services;
        try {
            services = Class.forName("com.bytedance.flutter.vessel.VesselServiceImpl");
        } catch (ClassNotFoundException e) {
            return;
        }
        try {
            Method init = services.getMethod("init", Context.class);
            init.invoke(null, application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot register the vessel's host services", e);
        }
    }

    public static Application getApplication() {
        return sApplication;
    }
}
