/*
 * Fetches a third-party platform user's profile after authorization. On success, the factory
 * registered for the current platform in delegateMap builds a profile delegate that handles the
 * bundle, and nothing happens if no factory is registered. On failure, the platform error is
 * wrapped in an OauthProfileResponse and reported through onProfileError. ProfileCallback forwards
 * a profile request's outcome to onProfileSuccess or onProfileError.
 */
package com.bytedance.sdk.account.platform;

import android.os.Bundle;

import com.bytedance.sdk.account.information.IBDInformationAPI;
import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileCallback;
import com.bytedance.sdk.account.information.method.oauth_profile.OauthProfileResponse;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

/**
 * 获取三方平台个人信息
 */
public abstract class PlatformProfileAdapter extends BaseAccountAdapter implements IPlatformProfileAdapter {

    protected IBDInformationAPI informationApi;
    @Override
    public void onSuccess(Bundle bundle) {
        PlatformDelegate.IFactory factory = delegateMap.get(platform);
        if (factory != null) {
            PlatformDelegate delegate = factory.createProfile(this);
            delegate.handleProfile(bundle);
        }
    }

    @Override
    public void onError(AuthorizeErrorResponse errorResponse) {
        OauthProfileResponse response = new OauthProfileResponse(false, 10025);
        // parseInt throws NumberFormatException when platformErrorCode is null, empty or not a
        // decimal integer, and onProfileError is then never reached.
        response.error = Integer.parseInt(errorResponse.platformErrorCode);
        response.errorMsg = errorResponse.platformErrorMsg;
        response.mDetailErrorMsg = errorResponse.platformErrorMsg;
        onProfileError(response);
    }

    protected PlatformProfileAdapter() {
        super(null, null, null);
    }

    protected class ProfileCallback extends OauthProfileCallback {
        @Override
        public void onSuccess(OauthProfileResponse oauthProfileResponse) {
            onProfileSuccess(oauthProfileResponse);
        }

        @Override
        public void onError(OauthProfileResponse oauthProfileResponse, int i) {
            onProfileError(oauthProfileResponse);

        }
    }
}
