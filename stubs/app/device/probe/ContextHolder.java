// Stand-in for the device probe's context holder (outside code, not in the tree): keeps the
// application context that the probe's handlers read.
package app.device.probe;

import android.content.Context;

public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private volatile Context context;

    private ContextHolder() {
    }

    public static ContextHolder instance() {
        return INSTANCE;
    }

    /** Keeps the application context of the given context. */
    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context context() {
        return context;
    }
}
