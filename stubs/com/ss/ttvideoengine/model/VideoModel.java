// Stand-in for the outside video engine's video model (com.ss.ttvideoengine.model.VideoModel): a
// VideoRef with its stream list.
package com.ss.ttvideoengine.model;

import java.util.Collections;
import java.util.List;

public class VideoModel implements IVideoModel {
    private VideoRef videoRef;

    public void setVideoRef(VideoRef videoRef) {
        this.videoRef = videoRef;
    }

    public VideoRef getVideoRef() {
        return videoRef;
    }

    public int getVideoRefInt(int key) {
        return videoRef == null ? 0 : videoRef.getValueInt(key);
    }

    public String getVideoRefStr(int key) {
        return videoRef == null ? "" : videoRef.getValueStr(key);
    }

    @Override
    public List<VideoInfo> getVideoInfoList() {
        return videoRef == null ? Collections.<VideoInfo>emptyList() : videoRef.getVideoInfoList();
    }

    /** The stream of the given resolution, else the first one; null without streams. */
    public VideoInfo videoInfoFor(String definition) {
        List<VideoInfo> list = getVideoInfoList();
        for (VideoInfo info : list) {
            if (info.getDefinition().equals(definition)) {
                return info;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }
}
