/*
 * Completes a Twitter authorization by reading a token and its secret from the result Bundle and
 * sending the pair to the adapter for login, bind or a profile lookup. Every handler runs
 * parseData first, so the fields reflect the Bundle of the current call. It then builds a callback
 * from its adapter and keeps it in a field. cancelLogin and cancelBind cancel that callback and
 * drop the adapter, after which the matching handler does nothing. Factory builds a delegate
 * around whichever adapter it receives.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class TwitterPlatformDelegate extends PlatformDelegate {
    private String authToken;
    private String id;
    private String userName;
    private String secret;
    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    TwitterPlatformDelegate(PlatformBindAdapter adapter) {
        super(adapter);
    }

    TwitterPlatformDelegate(PlatformLoginAdapter adapter) {
        super(adapter);
    }

    TwitterPlatformDelegate(PlatformProfileAdapter adapter) {
        super(adapter);
    }

    /**
     * authToken and secret are the values sent to the API calls below; a key missing from the
     * Bundle yields null.
     */
    private void parseData(Bundle data) {
        authToken = data.getString("auth_token");
        id = data.getString("id");
        userName = data.getString("user_name");
        secret = data.getString("secret");
    }

    @Override
    void handleLogin(Bundle data) {
        if (loginAdapter != null) {
            parseData(data);
            mLoginCallback = loginAdapter.new LoginCallback();
            // Token and secret travel together in each request, token first and then secret.
            loginAdapter.api.ssoWithAccessTokenLogin(loginAdapter.context, loginAdapter.appId, authToken, secret, 0, null
                    , mLoginCallback);
        }
    }

    @Override
    void handleBind(Bundle data) {
        if (bindAdapter != null) {
            parseData(data);
            mBindCallback = bindAdapter.new BindCallback();
            bindAdapter.api.ssoWithAccessTokenBind(bindAdapter.context, bindAdapter.appId, authToken, secret, 0, null
                    , mBindCallback);
        }
    }

    @Override
    void handleProfile(Bundle data) {
        if (profileAdapter != null) {
            parseData(data);
            // Uses the profile adapter's informationApi rather than api.
            mProfileCallback = profileAdapter.new ProfileCallback();
            profileAdapter.informationApi
                    .getOauthProfileByAccessToken(profileAdapter.context
                            , profileAdapter.appId
                            , authToken
                            , secret
                            , 0
                            , null
                            , mProfileCallback);
        }
    }

    @Override
    void cancelLogin() {
        if (mLoginCallback != null) {
            mLoginCallback.cancel();
            mLoginCallback = null;
        }

        loginAdapter = null;
    }

    @Override
    void cancelBind() {
        // Cancel before nulling, so the request is stopped and a second cancelBind finds nothing
        // to cancel.
        if (mBindCallback != null) {
            mBindCallback.cancel();
            mBindCallback = null;
        }

        bindAdapter = null;
    }

    static class Factory implements IFactory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter adapter) {
            return new TwitterPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter adapter) {
            return new TwitterPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter adapter) {
            return new TwitterPlatformDelegate(adapter);
        }
    }
}
