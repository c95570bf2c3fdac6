// Stand-in for the outside video engine's log receiver (com.ss.ttvideoengine.utils.TTVideoEngineLogListener).
package com.ss.ttvideoengine.utils;

public interface TTVideoEngineLogListener {
    void consoleLog(String log);
}
