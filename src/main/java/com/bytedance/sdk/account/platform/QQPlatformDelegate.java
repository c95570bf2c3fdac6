/*
 * Turns the result Bundle of a QQ authorization into account requests. parseData copies the
 * openid, token and expiry into fields. handleLogin, handleBind or handleProfile then sends the
 * token and expiry to the matching adapter's API, with a callback built from that adapter. Each
 * handler does nothing once its adapter is null, which is the state cancelLogin or cancelBind
 * leaves behind. The callbacks are kept in fields so a cancel can reach a request still running,
 * and QQLoginFactor wraps each adapter kind in a new delegate.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.utils.TypeUtils;

class QQPlatformDelegate extends PlatformDelegate {
    private String openId;
    private String accessToken;
    private String expires;
    private long exp;
    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    QQPlatformDelegate(PlatformLoginAdapter adapter) {
        super(adapter);
    }

    QQPlatformDelegate(PlatformBindAdapter adapter) {
        super(adapter);
    }

    QQPlatformDelegate(PlatformProfileAdapter adapter) {
        super(adapter);
    }

    /**
     * Overwrites every field on each call, so a handler always works on the Bundle it was just
     * given; a key missing from the Bundle yields a null string.
     */
    private void parseData(Bundle data) {
        openId = data.getString("openid");
        accessToken = data.getString("access_token");
        expires = data.getString("expires_in");
        // For example an expires_in of "7200" gives exp 7200; 0 is the default argument handed to
        // parseLong.
        exp = TypeUtils.parseLong(expires, 0);
    }

    @Override
    void handleLogin(Bundle data) {
        if (loginAdapter != null) {
            parseData(data);
            // Held in a field so cancelLogin can cancel this request later.
            mLoginCallback = loginAdapter.new LoginCallback();
            // 强制使用qzone_sns
            loginAdapter.api
                    .ssoWithAccessTokenLogin(loginAdapter.context, "qzone_sns", accessToken, exp, null, mLoginCallback);
        }
    }

    @Override
    void handleBind(Bundle data) {
        if (bindAdapter != null) {
            parseData(data);
            mBindCallback = bindAdapter.new BindCallback();
            // Unlike login, bind sends the adapter's own appId.
            bindAdapter.api
                    .ssoWithAccessTokenBind(bindAdapter.context, bindAdapter.appId, accessToken, exp, null, mBindCallback);
        }
    }

    @Override
    void handleProfile(Bundle data) {
        if (profileAdapter != null) {
            parseData(data);
            mProfileCallback = profileAdapter.new ProfileCallback();
            profileAdapter.informationApi.getOauthProfileByAccessToken(profileAdapter.context
                    , profileAdapter.appId
                    , accessToken
                    , exp
                    , null
                    , mProfileCallback);
        }
    }

    @Override
    void cancelLogin() {
        // Cancelling first and then clearing the field makes a repeated cancelLogin a no-op, and
        // nulling loginAdapter makes a later handleLogin skip its work.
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

    static class QQLoginFactor implements IFactory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter adapter) {
            return new QQPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter adapter) {
            return new QQPlatformDelegate(adapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter adapter) {
            return new QQPlatformDelegate(adapter);
        }
    }
}
