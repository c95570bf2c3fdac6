// Stand-in for the outside video engine's preload notification (com.ss.ttvideoengine.PreLoaderItemCallBackInfo):
// key 1 task key known, 2 done, 3 failed, 5 cancelled.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoInfo;

import java.util.List;

public class PreLoaderItemCallBackInfo {
    public static final int KEY_IS_TASK_KEY = 1;
    public static final int KEY_IS_PRELOAD_END_SUCCEED = 2;
    public static final int KEY_IS_PRELOAD_END_FAIL = 3;
    public static final int KEY_IS_PRELOAD_END_CANCEL = 5;

    private final int key;
    public final List<VideoInfo> usingUrlInfos;

    public PreLoaderItemCallBackInfo(int key, List<VideoInfo> usingUrlInfos) {
        this.key = key;
        this.usingUrlInfos = usingUrlInfos;
    }

    public int getKey() {
        return key;
    }
}
