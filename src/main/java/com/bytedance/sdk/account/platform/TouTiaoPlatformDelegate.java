/*
 * Finishes a Toutiao authorization by reading the auth code from the result Bundle and passing it
 * to the adapter for login, bind or a profile fetch. parseData fills the code fields before each
 * handler builds a callback from its adapter and starts the request. The callback is kept so
 * cancelLogin or cancelBind can stop it. Each handler is skipped once its adapter is null, as it
 * is after a cancel. Factory wraps each of the three adapter kinds in a new delegate.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

public class TouTiaoPlatformDelegate extends PlatformDelegate {
    private String authCode;
    private String state;
    private String grantedPermission;
    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    TouTiaoPlatformDelegate(PlatformBindAdapter adapter) {
        super(adapter);
    }

    TouTiaoPlatformDelegate(PlatformLoginAdapter adapter) {
        super(adapter);
    }

    TouTiaoPlatformDelegate(PlatformProfileAdapter adapter) {
        super(adapter);
    }

    /**
     * Reads the code, the state and the granted permissions; a key absent from the Bundle leaves
     * its field null.
     */
    private void parseData(Bundle data) {
        authCode = data.getString("auth_code");
        state = data.getString("state");
        grantedPermission = data.getString("grantedPermissions");
    }

    @Override
    void handleLogin(Bundle data) {
        if (loginAdapter != null) {
            parseData(data);
            mLoginCallback = loginAdapter.new LoginCallback();
            // useShare picks between two calls. The share login takes the code as its first
            // argument and has no numeric argument. The other is the plain auth-code SSO login.
            if (loginAdapter.useShare) {
                loginAdapter.api
                        .shareLogin(authCode, loginAdapter.context, loginAdapter.appId, null, mLoginCallback);
            } else {
                loginAdapter.api.ssoWithAuthCodeLogin(loginAdapter.context, loginAdapter.appId, authCode, 0, null
                        , mLoginCallback);
            }
        }
    }

    @Override
    void handleBind(Bundle data) {
        if (bindAdapter != null) {
            parseData(data);
            // Kept so cancelBind can cancel the bind request while it runs.
            mBindCallback = bindAdapter.new BindCallback();
            bindAdapter.api
                    .ssoWithAuthCodeBind(bindAdapter.context, bindAdapter.appId, authCode, 0, null, mBindCallback);
        }
    }

    @Override
    void handleProfile(Bundle data) {
        if (profileAdapter != null) {
            parseData(data);
            mProfileCallback = profileAdapter.new ProfileCallback();
            profileAdapter.informationApi
                    .getOauthProfileByCode(profileAdapter.context, profileAdapter.appId, authCode, 0, null, mProfileCallback);
        }
    }

    @Override
    void cancelLogin() {
        if (mLoginCallback != null) {
            mLoginCallback.cancel();
            mLoginCallback = null;
        }

        // Cleared after the callback is cancelled, so a later handleLogin on this delegate does
        // nothing.
        loginAdapter = null;
    }

    @Override
    void cancelBind() {
        if (mBindCallback != null) {
            mBindCallback.cancel();
            mBindCallback = null;
        }

        bindAdapter = null;
    }

    static class Factory implements IFactory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter adapter) {
            return new TouTiaoPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter adapter) {
            return new TouTiaoPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter adapter) {
            return new TouTiaoPlatformDelegate(adapter);
        }
    }
}
