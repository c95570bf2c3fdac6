/*
 * Sends SDK log messages to the ALog logger under one fixed tag, and swallows any Throwable so
 * that logging can never break a caller.
 */
package com.bytedance.sync.logger;

import android.util.Log;

import com.bytedance.sync.interfaze.ILogger;
import com.ss.android.agilelogger.ALog;

public class ALogger implements ILogger{

    @Override
    public void v(String msg) {
        try {
            // Only verbose messages also go to the platform log as well as to ALog.
            Log.v("SyncSDKLog",msg);
            ALog.v("SyncSDKLog",msg);
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public void d(String msg) {
        try {
            // Debug messages are written at ALog info level, the same as i.
            ALog.i("SyncSDKLog",msg);
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public void i(String msg) {
        try {
            ALog.i("SyncSDKLog",msg);
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public void e(String msg) {
        try {
            ALog.e("SyncSDKLog",msg);
        } catch (Throwable t) {
            //ignore
        }
    }
}
