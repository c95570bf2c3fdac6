/*
 * Turns a Kakao authorization Bundle into an access-token login, bind or profile request. Each
 * handle method runs only while its adapter is set, reads the token and lifetime through
 * parseData, creates a fresh callback from the adapter and passes both values on. The cancel
 * methods cancel the latest callback and clear the adapter, so later handle calls of that kind
 * make no request.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class KakaoPlatformDelegate extends PlatformDelegate {

    private String accessToken;
    private long expiresIn;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    KakaoPlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    KakaoPlatformDelegate(PlatformBindAdapter bindAdapter) {
        super(bindAdapter);
    }

    KakaoPlatformDelegate(PlatformProfileAdapter profileAdapter) {
        super(profileAdapter);
    }

    /**
     * The lifetime key here is "expire_in", and a missing value falls back to 0L; a missing token
     * leaves accessToken null.
     */
    private void parseData(Bundle extra) {
        accessToken = extra.getString("access_token");
        expiresIn = extra.getLong("expire_in", 0L);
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
            return new KakaoPlatformDelegate(loginAdapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter bindAdapter) {
            return new KakaoPlatformDelegate(bindAdapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter profileAdapter) {
            return new KakaoPlatformDelegate(profileAdapter);
        }
    }
}
