// Stand-in for the outside analytics library's id-listener list
// (com.bytedance.applog.util.DataObserverHolder): passes the ids on to each listener; a listener
// added once the ids are loaded is told them at once.
package com.bytedance.applog.util;

import com.bytedance.applog.IDataObserver;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DataObserverHolder implements IDataObserver {
    private static final DataObserverHolder INSTANCE = new DataObserverHolder();

    private final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private volatile String[] loadedIds;

    private DataObserverHolder() {
    }

    public static DataObserverHolder getInstance() {
        return INSTANCE;
    }

    public void addDataObserver(IDataObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        String[] ids = loadedIds;
        if (ids != null) {
            observer.onIdLoaded(ids[0], ids[1], ids[2]);
        }
    }

    public void removeDataObserver(IDataObserver observer) {
        observers.remove(observer);
    }

    public void removeAllDataObserver() {
        observers.clear();
    }

    @Override
    public void onIdLoaded(String did, String iid, String ssid) {
        loadedIds = new String[]{did, iid, ssid};
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, ssid);
        }
    }

    @Override
    public void onRemoteIdGet(boolean didChanged, String oldDid, String newDid, String oldIid, String newIid,
                              String oldSsid, String newSsid) {
        loadedIds = new String[]{newDid, newIid, newSsid};
        for (IDataObserver observer : observers) {
            observer.onRemoteIdGet(didChanged, oldDid, newDid, oldIid, newIid, oldSsid, newSsid);
        }
    }

    @Override
    public void onRemoteConfigGet(boolean changed, JSONObject config) {
        for (IDataObserver observer : observers) {
            observer.onRemoteConfigGet(changed, config);
        }
    }

    @Override
    public void onRemoteAbConfigGet(boolean changed, JSONObject config) {
        for (IDataObserver observer : observers) {
            observer.onRemoteAbConfigGet(changed, config);
        }
    }

    @Override
    public void onAbVidsChange(String vids, String extVids) {
        for (IDataObserver observer : observers) {
            observer.onAbVidsChange(vids, extVids);
        }
    }
}
