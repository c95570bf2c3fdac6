// Stand-in for the outside alpha-video player's monitor (com.ss.android.ugc.aweme.live.alphaplayer.listener.IMonitor).
package com.ss.android.ugc.aweme.live.alphaplayer.listener;

public interface IMonitor {
    void monitorInit(String message, Exception exception);

    /** state is false on failure; what and extra are the player's error codes then. */
    void monitor(boolean state, String playType, int what, int extra, String errorInfo);
}
