// Stand-in for the Flutter container SDK's (Vessel) host service registry: host services by
// their interface.
package com.bytedance.flutter.vessel.host;

import java.util.concurrent.ConcurrentHashMap;

public class VesselServiceRegistry {
    private static final ConcurrentHashMap<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> clazz, T service) {
        sServices.put(clazz, service);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) sServices.get(clazz);
    }
}
