/*
 * Bridges Flutter method-channel calls for phone-number actions to the account SDK: sending and
 * checking SMS codes, logging in by password or SMS code, and changing or binding a mobile number.
 * sendSmsCode, validateSmsCode, loginWithPhone and quickLogin route their callbacks through
 * ResultWrapper, so Dart receives session key, user ID and error details in one shape.
 * changeMobileNumber and bindMobile answer the Result directly, with a bare {"success": true} map
 * or an error whose details are null.
 */
package com.bytedance.account;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.call.ValidateCodeResponse;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;
import com.bytedance.sdk.account.mobile.query.ChangeMobileNumQueryObj;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

class Phone {
    IBDAccountAPI api;
    BDAccountPlugin plugin;

    Phone(IBDAccountAPI api, BDAccountPlugin plugin) {
        this.api = api;
        this.plugin = plugin;
    }

    /**
     * 请求下发短信
     */
    void sendSmsCode(final MethodCall call, final MethodChannel.Result result) {
        final String phone = (String) call.argument("phone");
        final String captcha = (String) call.argument("captcha");
        final Integer codeType = (Integer) call.argument("codeType");
        // "bind" must be supplied. The conditional below unboxes it, so a missing argument throws
        // NullPointerException before any request is made; true is sent as 1 and false as 0.
        final Boolean bind = (Boolean) call.argument("bind");

        api.sendCode(phone, captcha, codeType, bind ? 1 : 0, new SendCodeCallback() {
            @Override
            public void onSuccess(MobileApiResponse<SendCodeQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<SendCodeQueryObj> response, int i) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<SendCodeQueryObj> response, String codeTicket) {
                // A captcha demand is answered as an error; when needPicCaptcha is set, the
                // details include the decoded captcha image.
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<SendCodeQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * 校验短信验证码正确性
     */
    void validateSmsCode(final MethodCall call, final MethodChannel.Result result) {
        // The code is read from the "SMSCode" key, the same key quickLogin, changeMobileNumber and
        // bindMobile use. Only success and error are overridden here, so this handler has no
        // captcha branch of its own.
        final String code = (String) call.argument("SMSCode");
        final Integer codeType = (Integer) call.argument("codeType");

        api.requestValidateSMSCode(code, codeType, false, 0, null, new ValidateCodeCallBack() {
            @Override
            public void onSuccess(ValidateCodeResponse response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(ValidateCodeResponse response, int i) {
                ResultWrapper.sendError(result,response);
            }

        });
    }

    /**
     * Password login by phone. It mirrors loginWithEmail and replies with sessionKey, userID and
     * userInfo when the login response exposes a user.
     */
    void loginWithPhone(final MethodCall call, final MethodChannel.Result result) {
        final String phone = (String)call.argument("phone");
        final String password = (String)call.argument("password");
        final String captcha = (String)call.argument("captcha");

        api.login(phone, password, captcha, new LoginQueryCallback() {
            @Override
            public void onSuccess(final MobileApiResponse<LoginQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<LoginQueryObj> response, int error) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<LoginQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<LoginQueryObj> response, String captchaData) {
                super.onNeedCaptcha(response, captchaData);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Logs in with an SMS code instead of a password. Captcha demands and errors both reach Dart
     * through sendError, with the captcha image attached when one is required.
     */
    void quickLogin(final MethodCall call, final MethodChannel.Result result) {
        final String phone = (String)call.argument("phone");
        final String code = (String)call.argument("SMSCode");
        final String captcha = (String)call.argument("captcha");

        api.quickLogin(phone, code, captcha, new QuickLoginCallback() {
            @Override
            public void onSuccess(final MobileApiResponse<QuickLoginQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginQueryObj> response, int i) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<QuickLoginQueryObj> response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<QuickLoginQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }
        });
    }


    /**
     * Changes the account's number to "phone" using an SMS code. The reply bypasses ResultWrapper,
     * so a success carries only {"success": true}, with no sessionKey or userID. Failures carry no
     * captcha image or cancel token, and no captcha hooks are overridden.
     */
    void changeMobileNumber(final MethodCall call, final MethodChannel.Result result) {
        final String mobileNum = (String)call.argument("phone");
        final String code = (String)call.argument("SMSCode");
        final String captcha = (String)call.argument("captcha");

        api.changeMobileNum(mobileNum, code, captcha, new ChangeMobileNumCallback() {
            @Override
            public void onSuccess(MobileApiResponse<ChangeMobileNumQueryObj> response) {
                result.success(new HashMap() {
                    {
                        put("success", true);
                    }
                });
            }

            @Override
            public void onError(MobileApiResponse<ChangeMobileNumQueryObj> response, int error) {
                // String.valueOf turns the numeric SDK error, for example 1001, into the code
                // string "1001"; the details argument is null.
                result.error(String.valueOf(response.error), response.errorMsg, null);
            }
        });
    }

    /**
     * Binds "phone" to the current account, with the same reply shape as changeMobileNumber. The
     * third SDK argument is always an empty string, whatever the Dart call sends.
     */
    void bindMobile(final MethodCall call, final MethodChannel.Result result) {
        final String mobile = (String)call.argument("phone");
        final String code = (String)call.argument("SMSCode");
        final String captcha = (String)call.argument("captcha");

        api.bindMobile(mobile, code, "", captcha, new BindMobileCallback() {
            @Override
            public void onSuccess(MobileApiResponse<BindMobileQueryObj> response) {
                result.success(new HashMap() {
                    {
                        put("success", true);
                    }
                });
            }

            @Override
            public void onError(MobileApiResponse<BindMobileQueryObj> response, int error) {
                result.error(String.valueOf(response.error), response.errorMsg, null);
            }
        });
    }
}
