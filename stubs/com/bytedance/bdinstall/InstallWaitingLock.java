// Stand-in for the outside device-registration library's install wait (com.bytedance.bdinstall.InstallWaitingLock):
// released once an install finishes with both ids.
package com.bytedance.bdinstall;

import android.text.TextUtils;

import com.bytedance.bdinstall.callback.CallbackCenter;
import com.bytedance.bdinstall.callback.InstallFinishCallback;

final class InstallWaitingLock implements IInstallListener {
    private boolean mFinished;

    InstallWaitingLock() {
        CallbackCenter.register(true, new InstallFinishCallback(this));
    }

    @Override
    public synchronized void installFinished(InstallInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getDid()) && !TextUtils.isEmpty(info.getIid())) {
            mFinished = true;
            notifyAll();
        }
    }

    synchronized void waitFinish(long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        long left = timeout;
        while (!mFinished && left > 0) {
            wait(left);
            left = end - System.currentTimeMillis();
        }
    }

    synchronized void waitFinishOldWay() throws InterruptedException {
        while (!mFinished) {
            wait();
        }
    }
}
