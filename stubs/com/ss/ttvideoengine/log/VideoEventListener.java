// Stand-in for the outside video engine's event-log listener (com.ss.ttvideoengine.log.VideoEventListener).
package com.ss.ttvideoengine.log;

public interface VideoEventListener {
    void onEvent();

    void onEventV2(String name);
}
