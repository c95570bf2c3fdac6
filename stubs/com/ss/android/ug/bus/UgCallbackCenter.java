// Stand-in for the UG service bus's callback center (vendor SDK not available): callbacks by event type.
package com.ss.android.ug.bus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UgCallbackCenter {
    private static final Map<Class<?>, List<Callback<?>>> sCallbacks = new ConcurrentHashMap<>();

    private UgCallbackCenter() {
    }

    public interface Callback<T> {
        void onCall(T event);
    }

    public static <T> void register(Class<T> type, Callback<T> callback) {
        List<Callback<?>> list = sCallbacks.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            sCallbacks.put(type, list);
        }
        list.add(callback);
    }

    public static <T> void unregister(Class<T> type, Callback<T> callback) {
        List<Callback<?>> list = sCallbacks.get(type);
        if (list != null) {
            list.remove(callback);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> void notifyCallback(Class<T> type, T event) {
        List<Callback<?>> list = sCallbacks.get(type);
        if (list != null) {
            for (Callback<?> callback : list) {
                ((Callback<T>) callback).onCall(event);
            }
        }
    }
}
