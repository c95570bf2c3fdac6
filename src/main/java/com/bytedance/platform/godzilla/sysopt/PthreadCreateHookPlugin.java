/*
 * Plugin wrapper that passes the size given at construction to PthreadCreateHook.start when
 * started and calls PthreadCreateHook.end when stopped; init and destroy do nothing.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;
import android.os.Build;

import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class PthreadCreateHookPlugin extends BasePlugin {
    private int mNewSize = 1 * 1024 * 1024;
    public PthreadCreateHookPlugin(int newSize){
        mNewSize = newSize;
    }
    @Override
    public void init(Application application) {

    }

    @Override
    public void start() {
        // On API 20 and below start returns early, so the hook is only started from API 21 on;
        // stop still calls end on those versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }
        PthreadCreateHook.start(mNewSize);
    }

    @Override
    public void stop() {
        PthreadCreateHook.end();
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getName() {
        return "PthreadCreateHookPlugin";
    }
}
