// Stand-in for the outside video engine's info listener (com.ss.ttvideoengine.VideoEngineInfoListener).
package com.ss.ttvideoengine;

public interface VideoEngineInfoListener {
    void onVideoEngineInfos(VideoEngineInfos infos);
}
