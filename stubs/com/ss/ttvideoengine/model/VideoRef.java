// Stand-in for the outside video engine's parsed video model (com.ss.ttvideoengine.model.VideoRef),
// read from JSON {"video_id", "video_duration" (seconds), "video_list": [VideoInfo...]}.
package com.ss.ttvideoengine.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoRef {
    public static final int VALUE_VIDEO_REF_VIDEO_ID = 2;
    public static final int VALUE_VIDEO_REF_VIDEO_DURATION = 3;

    private String videoId = "";
    private double duration;
    private final List<VideoInfo> videoList = new ArrayList<>();

    public void extractFields(JSONObject json) throws JSONException {
        videoId = json.optString("video_id", "");
        duration = json.optDouble("video_duration", 0.0);
        videoList.clear();
        JSONArray list = json.getJSONArray("video_list");
        for (int i = 0; i < list.length(); i++) {
            VideoInfo info = new VideoInfo();
            info.extractFields(list.getJSONObject(i));
            videoList.add(info);
        }
    }

    public int getValueInt(int key) {
        if (key == VALUE_VIDEO_REF_VIDEO_DURATION) {
            return (int) duration;
        }
        return -1;
    }

    /** The string field of the given key: the video id for VALUE_VIDEO_REF_VIDEO_ID, else "". */
    public String getValueStr(int key) {
        if (key == VALUE_VIDEO_REF_VIDEO_ID) {
            return videoId;
        }
        return "";
    }

    public String getVideoId() {
        return videoId;
    }

    public List<VideoInfo> getVideoInfoList() {
        return videoList;
    }
}
