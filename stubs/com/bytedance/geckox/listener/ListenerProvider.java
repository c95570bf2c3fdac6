// Stand-in for the offline-package SDK (com.bytedance.geckox.listener.ListenerProvider): the
// listeners registered for each interceptor class, which the pipeline tells of every step.
package com.bytedance.geckox.listener;

import com.bytedance.pipeline.listener.EventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerProvider {
    private static final Map<Class<?>, List<EventListener>> LISTENERS = new ConcurrentHashMap<>();

    public static void registerEventListener(Class<?> interceptor, EventListener listener) {
        if (interceptor == null || listener == null) {
            return;
        }
        List<EventListener> list = LISTENERS.get(interceptor);
        if (list == null) {
            synchronized (LISTENERS) {
                list = LISTENERS.get(interceptor);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    LISTENERS.put(interceptor, list);
                }
            }
        }
        list.add(listener);
    }

    public static void unregisterEventListener(Class<?> interceptor, EventListener listener) {
        List<EventListener> list = LISTENERS.get(interceptor);
        if (list != null) {
            list.remove(listener);
        }
    }

    public static List<EventListener> getEventListeners(Class<?> interceptor) {
        List<EventListener> list = LISTENERS.get(interceptor);
        return list == null ? Collections.<EventListener>emptyList() : new ArrayList<>(list);
    }
}
