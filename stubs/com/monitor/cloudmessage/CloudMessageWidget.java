// Stand-in for the outside remote-command module's monitor add-on
// (com.monitor.cloudmessage.CloudMessageWidget). With no server to listen to, starting it only
// records that it runs.
package com.monitor.cloudmessage;

import android.content.Context;

import com.bytedance.services.apm.api.IWidget;

public class CloudMessageWidget implements IWidget {
    private volatile Context context;
    private volatile boolean started;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
