/*
 * Turns a Line authorization Bundle into an access-token login, bind or profile request. Each
 * handle method runs only while its adapter is set, reads the token through parseData, creates a
 * fresh callback from the adapter and sends the token with a lifetime of 0L. The cancel methods
 * cancel the latest callback and clear the adapter, so later handle calls of that kind make no
 * request.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class LinePlatformDelegate extends PlatformDelegate {

    private String accessToken;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    LinePlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
    }

    LinePlatformDelegate(PlatformBindAdapter bindAdapter) {
        super(bindAdapter);
    }

    LinePlatformDelegate(PlatformProfileAdapter profileAdapter) {
        super(profileAdapter);
    }

    /**
     * Only the token is read; a missing key leaves accessToken null, and it is passed on as is.
     */
    private void parseData(Bundle extra) {
        accessToken = extra.getString("access_token");
    }

    @Override
    void handleLogin(Bundle extra) {
        if (loginAdapter != null) {
            parseData(extra);
            mLoginCallback = loginAdapter.new LoginCallback();
            // No lifetime is read from the Bundle, so 0L goes in its place here and in the bind
            // and profile calls.
            loginAdapter.api.ssoWithAccessTokenLogin(
                    loginAdapter.context,
                    loginAdapter.platform,
                    accessToken,
                    0L,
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
                    0L,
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
                    0L,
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
            return new LinePlatformDelegate(loginAdapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter bindAdapter) {
            return new LinePlatformDelegate(bindAdapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter profileAdapter) {
            return new LinePlatformDelegate(profileAdapter);
        }
    }
}
