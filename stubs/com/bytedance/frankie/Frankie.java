// Stand-in for the Frankie hot-fix loader (com.bytedance.frankie.Frankie). There is no patch
// server and no patch: init keeps the host config, and loadRemotePatch loads nothing, so every
// original method body runs.
package com.bytedance.frankie;

import android.util.Log;

public final class Frankie {
    private static final String TAG = "Frankie";
    private static final Frankie INSTANCE = new Frankie();

    private volatile IFrankieConfig config;

    private Frankie() {
    }

    public static Frankie getInstance() {
        return INSTANCE;
    }

    public void init(IFrankieConfig frankieConfig) {
        config = frankieConfig;
    }

    public IFrankieConfig getConfig() {
        return config;
    }

    public void loadRemotePatch() {
        IFrankieConfig current = config;
        if (current == null) {
            Log.w(TAG, "loadRemotePatch before init");
            return;
        }
        Log.i(TAG, "app " + current.getAppId() + " version " + current.getUpdateVersionCode()
                + ": no patch to load");
    }
}
