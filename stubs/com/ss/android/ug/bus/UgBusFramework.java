// Stand-in for the UG service bus (vendor SDK not available): one implementation per service
// interface, registered and looked up by the interface.
package com.ss.android.ug.bus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UgBusFramework {
    private static final Map<Class<?>, IUgBusService> sServices = new ConcurrentHashMap<>();

    private UgBusFramework() {
    }

    public static <T extends IUgBusService> void registerService(Class<T> type, T service) {
        if (type != null && service != null) {
            sServices.put(type, service);
        }
    }

    public static <T extends IUgBusService> void unregisterService(Class<T> type) {
        if (type != null) {
            sServices.remove(type);
        }
    }

    /** The registered implementation of the interface, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends IUgBusService> T getService(Class<T> type) {
        return type == null ? null : (T) sServices.get(type);
    }
}
