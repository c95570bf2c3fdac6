/*
 * Contract for keep-alive implementations: enable the message receiver, run keep-alive using a
 * main-thread Handler, check a package's configuration, and report isSsWoFinished state.
 */
package com.bytedance.push.alive;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

public interface IAlive {

    /**
     * 开启接收消息服务
     */
    void enableMessageReceiver(Context context);

    /**
     * 保活执行
     */
    void doKeepAlive(Context context, Handler mainHandler);


    boolean checkConfig(Context context, String packageName)throws PackageManager.NameNotFoundException;

    boolean isSsWoFinished();
}
