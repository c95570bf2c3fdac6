// Stand-in for the outside device-registration library's id-listener list
// (com.bytedance.bdinstall.util.DataObserverHolder).
package com.bytedance.bdinstall.util;

import com.bytedance.bdinstall.IDataObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataObserverHolder implements IDataObserver {
    private static final DataObserverHolder INSTANCE = new DataObserverHolder();

    private final List<IDataObserver> observers = new CopyOnWriteArrayList<>();

    private DataObserverHolder() {
    }

    public static DataObserverHolder getInstance() {
        return INSTANCE;
    }

    public void addDataObserver(IDataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeDataObserver(IDataObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onIdLoaded(String did, String iid, String ssid) {
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, ssid);
        }
    }
}
