/*
 * Turns a Facebook authorization Bundle into an access-token login, bind or profile request. Each
 * handle method runs only while its adapter is set, reads the token and lifetime through
 * parseData, creates a fresh callback from the adapter and passes both values on. The cancel
 * methods cancel the latest callback and clear the adapter, so later handle calls of that kind
 * make no request.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class FacebookPlatformDelegate extends PlatformDelegate {

    private String accessToken;
    private String userId;
    private long expiresIn;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    FacebookPlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    FacebookPlatformDelegate(PlatformBindAdapter bindAdapter) {
        super(bindAdapter);
    }

    FacebookPlatformDelegate(PlatformProfileAdapter profileAdapter) {
        super(profileAdapter);
    }

    /**
     * getLong gives 0 when "expires_in" is absent, so such a Bundle sends a lifetime of 0; userId
     * is read but passed to no call here.
     */
    private void parseData(Bundle extra) {
        accessToken = extra.getString("access_token");
        userId = extra.getString("user_id");
        expiresIn = extra.getLong("expires_in");
    }

    @Override
    void handleLogin(Bundle extra) {
        if (loginAdapter != null) {
            parseData(extra);
            // The callback is kept in a field so cancelLogin can reach it; a repeat call replaces
            // the earlier one.
            mLoginCallback = loginAdapter.new LoginCallback();
            loginAdapter.api.ssoWithAccessTokenLogin(
                    loginAdapter.context,
                    loginAdapter.platform,
                    accessToken,
                    expiresIn,
                    null,
                    mLoginCallback
            );
        }
    }

    @Override
    void handleBind(Bundle extra) {
        if (bindAdapter != null) {
            parseData(extra);
            mBindCallback = bindAdapter.new BindCallback();
            bindAdapter.api.ssoWithAccessTokenBind(
                    bindAdapter.context,
                    bindAdapter.platform,
                    accessToken,
                    expiresIn,
                    null,
                    mBindCallback
            );
        }
    }

    @Override
    void handleProfile(Bundle extra) {
        if (profileAdapter != null) {
            parseData(extra);
            mProfileCallback = profileAdapter.new ProfileCallback();
            profileAdapter.informationApi.getOauthProfileByAccessToken(
                    profileAdapter.context,
                    profileAdapter.platform,
                    accessToken,
                    expiresIn,
                    null,
                    mProfileCallback
            );
        }
    }

    /**
     * Safe to call with no login started; afterwards handleLogin sees a null adapter and returns.
     */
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
        if (mBindCallback != null) {
            mBindCallback.cancel();
            mBindCallback = null;
        }
        bindAdapter = null;
    }

    /**
     * Each create method wraps one adapter kind through the matching constructor.
     */
    static class Factory implements PlatformDelegate.IFactory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter) {
            return new FacebookPlatformDelegate(loginAdapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter bindAdapter) {
            return new FacebookPlatformDelegate(bindAdapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter profileAdapter) {
            return new FacebookPlatformDelegate(profileAdapter);
        }
    }
}
