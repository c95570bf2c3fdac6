// Stand-in for the outside analytics library's session (com.bytedance.applog.engine.Session): the user
// id, and the session that a new resume begins when none is open or after 30 seconds in the
// background.
package com.bytedance.applog.engine;

import android.os.SystemClock;

import com.bytedance.applog.util.SessionObserverHolder;

import java.util.UUID;

public final class Session {
    private static final long SESSION_GAP_MS = 30_000L;

    public static volatile long sUserId;

    private static String sSessionId = "";
    private static long sSessionNumber;
    private static long sPausedAt = -1;

    private Session() {
    }

    static synchronized String getSessionId() {
        return sSessionId;
    }

    public static void onResume() {
        String started = null;
        long number;
        synchronized (Session.class) {
            long now = SystemClock.elapsedRealtime();
            if (sSessionId.isEmpty() || (sPausedAt >= 0 && now - sPausedAt > SESSION_GAP_MS)) {
                sSessionId = UUID.randomUUID().toString();
                started = sSessionId;
                sSessionNumber++;
            }
            number = sSessionNumber;
            sPausedAt = -1;
        }
        if (started != null) {
            SessionObserverHolder.getInstance().onSessionStart(number, started);
        }
    }

    public static synchronized void onPause() {
        sPausedAt = SystemClock.elapsedRealtime();
    }
}
