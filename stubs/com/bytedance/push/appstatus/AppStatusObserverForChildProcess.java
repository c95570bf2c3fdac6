// Stand-in for the push SDK's app-state observer in the push process
// (com.bytedance.push.appstatus.AppStatusObserverForChildProcess): keeps whether the app is in the
// foreground, as BaseAppStatusService reports it, and tells the registered observers.
package com.bytedance.push.appstatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppStatusObserverForChildProcess {
    public interface Observer {
        void onAppStatusChanged(boolean foreground);
    }

    private static final AppStatusObserverForChildProcess INSTANCE = new AppStatusObserverForChildProcess();

    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    private volatile boolean foreground;

    private AppStatusObserverForChildProcess() {
    }

    public static AppStatusObserverForChildProcess getIns() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void onEnterForeground() {
        setForeground(true);
    }

    public void onEnterBackground() {
        setForeground(false);
    }

    private void setForeground(boolean value) {
        foreground = value;
        for (Observer observer : observers) {
            observer.onAppStatusChanged(value);
        }
    }
}
