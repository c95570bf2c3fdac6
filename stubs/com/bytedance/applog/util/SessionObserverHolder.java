// Stand-in for the outside analytics library's session-hook list
// (com.bytedance.applog.util.SessionObserverHolder).
package com.bytedance.applog.util;

import com.bytedance.applog.ISessionObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SessionObserverHolder implements ISessionObserver {
    private static final SessionObserverHolder INSTANCE = new SessionObserverHolder();

    private final List<ISessionObserver> hooks = new CopyOnWriteArrayList<>();

    private SessionObserverHolder() {
    }

    public static SessionObserverHolder getInstance() {
        return INSTANCE;
    }

    public void addSessionHook(ISessionObserver hook) {
        if (hook != null && !hooks.contains(hook)) {
            hooks.add(hook);
        }
    }

    public void removeSessionHook(ISessionObserver hook) {
        hooks.remove(hook);
    }

    @Override
    public void onSessionStart(long id, String sessionId) {
        for (ISessionObserver hook : hooks) {
            hook.onSessionStart(id, sessionId);
        }
    }
}
