/*
 * Turns the result Bundle of a Douyin authorization into a request that trades its auth code for a
 * login, a bind or a profile. Each delegate is built by one of three constructors for a single
 * adapter kind, usually through the nested Factory. Each handle method runs only while its adapter
 * is set: it fills the fields with parseData, makes a fresh callback from that adapter and passes
 * the code to the adapter's api or informationApi. The cancel methods cancel the pending callback
 * and clear the adapter.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

class DouyinPlatformDelegate extends PlatformDelegate {

    private String authCode;
    private String state;
    private String grantedPermission;
    private Bundle extras;

    /** 是否是绑定手机号 **/
    private boolean isBindMobileApi;
    /**
     * isNeedMobile and isChangeBind are set only by the login constructor and stay false for bind
     * and profile delegates.
     */
    private boolean isNeedMobile;
    private boolean isChangeBind;

    private PlatformLoginAdapter.LoginCallback mLoginCallback;
    private PlatformBindAdapter.BindCallback mBindCallback;
    private PlatformProfileAdapter.ProfileCallback mProfileCallback;

    DouyinPlatformDelegate(PlatformLoginAdapter loginAdapter) {
        super(loginAdapter);
        // The adapter's flags are copied here once, so they fix which API call this delegate
        // makes.
        this.isBindMobileApi = loginAdapter.isBindMobileApi;
        this.isNeedMobile = loginAdapter.isNeedMobile;
        this.isChangeBind = loginAdapter.isChangeBind;
    }

    DouyinPlatformDelegate(PlatformBindAdapter bindAdapter) {
        super(bindAdapter);
        this.isBindMobileApi = bindAdapter.isBindMobileApi;
    }

    DouyinPlatformDelegate(PlatformProfileAdapter profileAdapter) {
        super(profileAdapter);
    }


    /**
     * A missing key leaves its field null, and getBundle gives null without "extras"; of these
     * fields, the handle methods below pass on only authCode.
     */
    private void parseData(Bundle extra) {
        authCode = extra.getString("auth_code");
        state = extra.getString("state");
        grantedPermission = extra.getString("granted_permission");
        extras = extra.getBundle("extras");
    }

    @Override
    void handleLogin(Bundle extra) {
        if (loginAdapter != null) {
            parseData(extra);
            // A new callback replaces any earlier one, so cancelLogin reaches only the one from
            // the latest call.
            mLoginCallback = loginAdapter.new LoginCallback();
            // With the bind-mobile flag set, the code goes to the variant that also carries
            // isNeedMobile and isChangeBind; otherwise the plain auth-code login gets 0 and null
            // in the other slots.
            if (isBindMobileApi) {
                loginAdapter.api.ssoWithAuthCodeBindMobileLogin(
                        loginAdapter.context,
                        loginAdapter.platform,
                        authCode,
                        null,
                        isNeedMobile,
                        isChangeBind,
                        null,
                        mLoginCallback
                );
            } else {
                loginAdapter.api.ssoWithAuthCodeLogin(
                        loginAdapter.context,
                        loginAdapter.platform,
                        authCode,
                        0,
                        null,
                        mLoginCallback
                );
            }
        }
    }

    @Override
    void handleBind(Bundle extra) {
        if (bindAdapter != null) {
            parseData(extra);
            mBindCallback = bindAdapter.new BindCallback();
            // Same split as in handleLogin, but the bind-mobile path fills every slot except
            // context, platform, code and callback with null or 0.
            if (isBindMobileApi) {
                bindAdapter.api.bindWithMobile(
                        bindAdapter.context,
                        bindAdapter.platform,
                        authCode,
                        null,
                        null,
                        null,
                        null,
                        0,
                        null,
                        null,
                        null,
                        mBindCallback
                );
            } else {
                bindAdapter.api.ssoWithAuthCodeBind(
                        bindAdapter.context,
                        bindAdapter.platform,
                        authCode,
                        0,
                        null,
                        mBindCallback
                );
            }
        }
    }

    @Override
    void handleProfile(Bundle extra) {
        if (profileAdapter != null) {
            parseData(extra);
            mProfileCallback = profileAdapter.new ProfileCallback();
            profileAdapter.informationApi.getOauthProfileByCode(
                    profileAdapter.context,
                    profileAdapter.platform,
                    authCode,
                    0,
                    null,
                    mProfileCallback
            );
        }
    }

    @Override
    void cancelLogin() {
        // The null check lets cancel run before any login or twice in a row; clearing loginAdapter
        // then turns a later handleLogin into a no-op.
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
     * Each create method pairs one adapter kind with its constructor, so the delegate serves only
     * that kind.
     */
    static class Factory implements PlatformDelegate.IFactory {

        @Override
        public PlatformDelegate createLogin(PlatformLoginAdapter loginAdapter) {
            return new DouyinPlatformDelegate(loginAdapter);
        }

        @Override
        public PlatformDelegate createBind(PlatformBindAdapter bindAdapter) {
            return new DouyinPlatformDelegate(bindAdapter);
        }

        @Override
        public PlatformDelegate createProfile(PlatformProfileAdapter profileAdapter) {
            return new DouyinPlatformDelegate(profileAdapter);
        }
    }
}
