// Stand-in for the app settings SDK (com.bytedance.news.common.settings): one shared instance per
// converter or default-value class, made by the creator on first use.
package com.bytedance.news.common.settings.internal;

import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache {
    private static final ConcurrentHashMap<Class<?>, Object> CACHE = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T obtain(Class<T> clazz, InstanceCreator creator) {
        Object instance = CACHE.get(clazz);
        if (instance == null) {
            synchronized (CACHE) {
                instance = CACHE.get(clazz);
                if (instance == null) {
                    instance = creator == null ? null : creator.create(clazz);
                    if (instance == null) {
                        try {
                            instance = clazz.newInstance();
                        } catch (Exception e) {
                            throw new IllegalStateException("cannot create " + clazz.getName(), e);
                        }
                    }
                    CACHE.put(clazz, instance);
                }
            }
        }
        return (T) instance;
    }
}
