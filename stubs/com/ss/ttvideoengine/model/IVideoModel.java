// Stand-in for the outside video engine's video model type (com.ss.ttvideoengine.model.IVideoModel).
package com.ss.ttvideoengine.model;

import java.util.List;

public interface IVideoModel {
    List<VideoInfo> getVideoInfoList();
}
