// Stand-in for the outside service registry (com.bytedance.news.common.service.manager.ServiceManager),
// on java.util.ServiceLoader: the implementation of an interface is listed in
// META-INF/services/<interface name> and made once.
package com.bytedance.news.common.service.manager;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    /** The implementation of the interface, or null when none is listed. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            synchronized (services) {
                service = services.get(clazz);
                if (service == null) {
                    service = load(clazz);
                    if (service != null) {
                        services.put(clazz, service);
                    }
                }
            }
        }
        return (T) service;
    }

    private static <T> T load(Class<T> clazz) {
        ClassLoader loader = clazz.getClassLoader();
        Iterator<T> iterator = ServiceLoader.load(clazz,
                loader != null ? loader : ServiceManager.class.getClassLoader()).iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
