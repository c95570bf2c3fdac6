// Stand-in for the outside IO preload library's native mincore engine
// (com.bytedance.common.io_preload.mincore): the native page-cache engine is not rebuilt, so no
// pages are collected or read ahead; each request is only logged.
package com.bytedance.common.io_preload.mincore;

import android.util.Log;

import com.bytedance.common.io_preload.ICollectListener;
import com.bytedance.common.io_preload.IOPreloadEngine;
import com.bytedance.common.io_preload.IOPreloadReporter;

public class MincorePreloadEngine implements IOPreloadEngine {
    private static final String TAG = "IOPreload";

    @Override
    public void setReporter(IOPreloadReporter reporter) {
    }

    @Override
    public void preload(String name) {
        Log.d(TAG, "preload " + name + ": no engine");
    }

    @Override
    public void collect(String name, ICollectListener listener) {
        Log.d(TAG, "collect " + name + ": no engine");
    }

    @Override
    public void preloadAll(String name) {
        Log.d(TAG, "preloadAll " + name + ": no engine");
    }
}
