// Stand-in for the outside alpha-video player's settings (com.ss.android.ugc.aweme.live.alphaplayer.Configuration).
package com.ss.android.ugc.aweme.live.alphaplayer;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public class Configuration {
    public static final int GL_SURFACE_VIEW = 1;
    public static final int GL_TEXTURE_VIEW = 2;

    private Context context;
    private LifecycleOwner lifecycleOwner;
    /**
     * This stub's PlayerController never reads the view type; the real player picks its GL view by
     * it.
     */
    private int alphaVideoViewType = GL_SURFACE_VIEW;

    public Configuration setContext(Context context) {
        this.context = context;
        return this;
    }

    public Configuration setLifecycleOwner(LifecycleOwner owner) {
        this.lifecycleOwner = owner;
        return this;
    }

    public Configuration setAlphaVideoViewType(int type) {
        this.alphaVideoViewType = type;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public int getAlphaVideoViewType() {
        return alphaVideoViewType;
    }
}
