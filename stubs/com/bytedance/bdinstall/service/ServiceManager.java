// Stand-in for the outside device-registration library's service registry
// (com.bytedance.bdinstall.service.ServiceManager): one implementation per interface.
package com.bytedance.bdinstall.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final Map<Class<?>, Object> sServices = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    public static <T> void registerService(Class<T> type, T service) {
        sServices.put(type, service);
    }

    /** The registered implementation, or null when there is none. */
    public static <T> T getService(Class<T> type) {
        return type.cast(sServices.get(type));
    }
}
