// Stand-in for the outside video engine's stream entry (com.ss.ttvideoengine.model.VideoInfo). One
// entry of the video model's "video_list": {"main_url", "vwidth", "vheight", "file_hash", "definition"}.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoInfo {
    public static final int VALUE_WIDTH = 1;
    public static final int VALUE_HEIGHT = 2;
    public static final int VALUE_FILE_HASH = 15;

    private String mainUrl = "";
    private String definition = "";
    private String fileHash = "";
    private int width;
    private int height;

    public void extractFields(JSONObject json) {
        mainUrl = json.optString("main_url", "");
        definition = json.optString("definition", "");
        fileHash = json.optString("file_hash", "");
        width = json.optInt("vwidth", 0);
        height = json.optInt("vheight", 0);
    }

    public int getValueInt(int key) {
        switch (key) {
            case VALUE_WIDTH:
                return width;
            case VALUE_HEIGHT:
                return height;
            default:
                return -1;
        }
    }

    public String getValueStr(int key) {
        switch (key) {
            case VALUE_FILE_HASH:
                return fileHash.isEmpty() ? String.valueOf(mainUrl.hashCode()) : fileHash;
            default:
                return null;
        }
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getDefinition() {
        return definition;
    }

    public com.ss.ttvideoengine.Resolution getResolution() {
        return com.ss.ttvideoengine.Resolution.fromDefinition(definition);
    }
}
