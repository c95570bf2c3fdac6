// Stand-in for the Flutter container SDK's (Vessel) host service registry: host services by
// their interface, given ready or as a ServiceCreator that builds the service on its first look-up.
package com.bytedance.flutter.vessel.host;

import java.util.concurrent.ConcurrentHashMap;

public class VesselServiceRegistry {
    private static final ConcurrentHashMap<Class<?>, Object> sServices = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, ServiceCreator<?>> sCreators = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> clazz, T service) {
        sCreators.remove(clazz);
        sServices.put(clazz, service);
    }

    public static <T> void registerService(Class<T> clazz, ServiceCreator<T> creator) {
        sServices.remove(clazz);
        sCreators.put(clazz, creator);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Object service = sServices.get(clazz);
        if (service != null) {
            return (T) service;
        }
        synchronized (VesselServiceRegistry.class) {
            service = sServices.get(clazz);
            if (service != null) {
                return (T) service;
            }
            ServiceCreator<T> creator = (ServiceCreator<T>) sCreators.get(clazz);
            if (creator == null) {
                return null;
            }
            T created = creator.create(clazz);
            if (created != null) {
                sCreators.remove(clazz);
                sServices.put(clazz, created);
            }
            return created;
        }
    }
}
