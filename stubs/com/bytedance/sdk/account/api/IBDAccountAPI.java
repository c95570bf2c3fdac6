// Stand-in for the account SDK (com.bytedance.sdk.account): the sign-in server calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

import java.util.Map;

public interface IBDAccountAPI {
    void sendCodeForLogin(String mobile, SendCodeCallback callback);

    void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback);

    void logout(String logoutScene, Map extraParams, AbsApiCall<LogoutApiResponse> callback);
}
