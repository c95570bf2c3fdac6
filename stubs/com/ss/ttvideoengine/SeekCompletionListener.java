// Stand-in for the outside video engine's seek callback (com.ss.ttvideoengine.SeekCompletionListener).
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
