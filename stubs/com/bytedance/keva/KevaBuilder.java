// Stand-in for the outside key-value store's setup (com.bytedance.keva.KevaBuilder): holds the
// context that repos are opened with.
package com.bytedance.keva;

import android.content.Context;

public final class KevaBuilder {
    private static final KevaBuilder INSTANCE = new KevaBuilder();

    private volatile Context context;

    private KevaBuilder() {
    }

    public static KevaBuilder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
