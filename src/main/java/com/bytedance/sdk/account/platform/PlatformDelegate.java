/*
 * Base for per-platform handlers that hold one adapter (login, bind or profile), picked by the
 * constructor used, while the other two fields stay null. Subclasses process an authorization
 * bundle in the handle methods, and cancellation exists only for login and bind.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

abstract class PlatformDelegate {

    PlatformLoginAdapter loginAdapter;
    PlatformBindAdapter bindAdapter;
    PlatformProfileAdapter profileAdapter;


    PlatformDelegate(PlatformLoginAdapter loginAdapter) {
        this.loginAdapter = loginAdapter;
        this.bindAdapter = null;
        this.profileAdapter = null;
    }

    PlatformDelegate(PlatformBindAdapter bindAdapter) {
        this.bindAdapter = bindAdapter;
        this.loginAdapter = null;
        this.profileAdapter = null;
    }


    PlatformDelegate(PlatformProfileAdapter profileAdapter) {
        this.profileAdapter = profileAdapter;
        this.loginAdapter = null;
        this.bindAdapter = null;
    }

    /**
     * Builds a delegate tied to one adapter role; PlatformProfileAdapter looks one up per platform
     * and calls createProfile.
     */
    interface IFactory {
        PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter);
        PlatformDelegate createBind(PlatformBindAdapter bindAdapter);
        PlatformDelegate createProfile(PlatformProfileAdapter profileAdapter);
    }
    abstract void handleLogin(Bundle bundle);
    abstract void handleBind(Bundle bundle);
    abstract void handleProfile(Bundle bundle);

    abstract void cancelLogin();
    abstract void cancelBind();
}
