/*
 * Contract for tagged trace windows: start marks a tag, and stop or queryByTime choose a time
 * range. The result arrives asynchronously through IDataCallback and may be null.
 */
package com.bytedance.apm.block.query;

import androidx.annotation.Nullable;

public interface IMethodTraceService {

    void start(String tag);

    void stop(String tag, IDataCallback<SceneMethodsInfo> callback);

    void stop(String tag,boolean withReport, IDataCallback<SceneMethodsInfo> callback);

    void queryByTime(long startTime, long endTime, IDataCallback<SceneMethodsInfo> callback);

    void queryByTime(long startTime, long endTime,boolean withReport, IDataCallback<SceneMethodsInfo> callback);

    interface IDataCallback<T> {
        void onData(@Nullable T data);
    }
}
