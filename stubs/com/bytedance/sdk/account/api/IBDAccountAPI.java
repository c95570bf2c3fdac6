// Stand-in for the account SDK (com.bytedance.sdk.account): the sign-in server calls.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.callback.CancelCloseAccountCallback;
import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.GetAccountInfoCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailCheckRegisterCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;

import java.util.Map;

public interface IBDAccountAPI {
    void sendCodeForLogin(String mobile, SendCodeCallback callback);

    void quickLogin(String mobile, String code, String captcha, QuickLoginCallback callback);

    void logout(String logoutScene, Map extraParams, AbsApiCall<LogoutApiResponse> callback);

    /** Sends an SMS code of the given type; bind 1 asks for one that binds the number. */
    void sendCode(String mobile, String captcha, int type, int bind, SendCodeCallback callback);

    void requestValidateSMSCode(String code, int type, boolean needTicket, int scene, Map<String, String> extraParams,
                                ValidateCodeCallBack callback);

    void login(String mobile, String password, String captcha, LoginQueryCallback callback);

    void changeMobileNum(String mobile, String code, String captcha, ChangeMobileNumCallback callback);

    void bindMobile(String mobile, String code, String password, String captcha, BindMobileCallback callback);

    void registerWithEmail(String email, String password, String code, String captchaToken, EmailRegisterQueryCallback callback);

    void cancelCloseAccountWithToken(String cancelToken, CancelCloseAccountCallback callback);

    void loginWithEmail(String email, String password, String captcha, EmailLoginQueryCallback callback);

    void emailCheckCode(String email, String code, int type, String captcha, Map<String, String> extraParams,
                        CheckCodeCallback callback);

    void emailTicketResetPassword(String password, String ticket, String captcha, Map<String, String> extraParams,
                                  TicketResetPasswordCallback callback);

    void emailSendCode(String email, String captcha, String password, int type, String jumpUrl, String captchaToken,
                       Map<String, String> extraParams, EmailSendCodeCallback callback);

    void emailCheckRegister(String email, String captcha, Map<String, String> extraParams, EmailCheckRegisterCallback callback);

    void emailRegisterVerify(String email, String code, int type, String captcha, Map<String, String> extraParams,
                             EmailRegisterVerifyCallback callback);

    void emailRegisterVerifyLogin(String email, String code, int type, String captcha, Map<String, String> extraParams,
                                  EmailRegisterVerifyCallback callback);

    /** Asks for a new picture captcha for the scenario. */
    void refreshCaptcha(int scenario, RefreshCaptchaCallback callback);

    /** The signed-in user's record, as the account holds it. */
    void getNewAccountInfo(String scene, GetAccountInfoCallback callback);
}
