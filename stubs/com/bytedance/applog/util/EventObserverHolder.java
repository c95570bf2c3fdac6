// Stand-in for the outside analytics library's event-listener list
// (com.bytedance.applog.util.EventObserverHolder).
package com.bytedance.applog.util;

import com.bytedance.applog.IEventObserver;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventObserverHolder implements IEventObserver {
    private static final EventObserverHolder INSTANCE = new EventObserverHolder();

    private final List<IEventObserver> observers = new CopyOnWriteArrayList<>();

    private EventObserverHolder() {
    }

    public static EventObserverHolder getInstance() {
        return INSTANCE;
    }

    public void addEventObserver(IEventObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeEventObserver(IEventObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onEvent(String category, String tag, String label, long value, long extValue, String extJson) {
        for (IEventObserver observer : observers) {
            observer.onEvent(category, tag, label, value, extValue, extJson);
        }
    }

    @Override
    public void onEventV3(String event, JSONObject params) {
        for (IEventObserver observer : observers) {
            observer.onEventV3(event, params);
        }
    }
}
