// Stand-in for the outside crash-workaround library's plugin base (com.bytedance.platform.godzilla.plugin.BasePlugin):
// a named fix that is set up with the application and then started.
package com.bytedance.platform.godzilla.plugin;

import android.app.Application;

import com.bytedance.platform.godzilla.common.Logger;

public abstract class BasePlugin {
    private Application application;
    private volatile boolean started;

    public void init(Application application) {
        this.application = application;
    }

    public void start() {
        started = true;
        Logger.i("Godzilla", getName() + " started");
    }

    public void stop() {
        started = false;
    }

    /** Lets go of what init set up; a plain plugin holds nothing more. */
    public void destroy() {
    }

    public boolean isStarted() {
        return started;
    }

    protected Application getApplication() {
        return application;
    }

    public abstract String getName();
}
