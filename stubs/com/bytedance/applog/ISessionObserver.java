// Stand-in for the outside analytics library's session hook (com.bytedance.applog.ISessionObserver):
// told when a new session begins.
package com.bytedance.applog;

public interface ISessionObserver {
    void onSessionStart(long id, String sessionId);
}
