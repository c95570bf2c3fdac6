// Stand-in for the outside device-registration library's install listener wrapper
// (com.bytedance.bdinstall.callback.InstallFinishCallback).
package com.bytedance.bdinstall.callback;

import com.bytedance.bdinstall.IInstallListener;
import com.bytedance.bdinstall.InstallInfo;

public class InstallFinishCallback extends Callback {
    private final IInstallListener mListener;

    public InstallFinishCallback(IInstallListener listener) {
        super(listener);
        mListener = listener;
    }

    @Override
    void onInstallFinish(InstallInfo info) {
        mListener.installFinished(info);
    }
}
