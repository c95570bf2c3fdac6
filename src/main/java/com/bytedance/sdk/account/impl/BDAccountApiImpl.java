/*
 * Implements the account API by turning each call into a request object built by a static factory
 * of a thread or job class and starting it at once. Every public method returns void, so any
 * outcome reaches the caller only through the callback it passed in. The Context given at
 * construction is handed to each thread and job factory. Many login and registration entry points
 * first record a login-type code and an identifier through SaveService.cacheLoginInfo, then start
 * the request. The two one-login lookups read the latest saved record back, delete it while its
 * type is 7, retry, and build request arguments from the first other record they find.
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.ApiLogoutThread;
import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.CheckMobileRegisterResponse;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.LogoutOthersApiResponse;
import com.bytedance.sdk.account.api.call.UserApiResponse;
import com.bytedance.sdk.account.api.callback.AccountAuthorizeCallback;
import com.bytedance.sdk.account.api.callback.AccountRemoveCallback;
import com.bytedance.sdk.account.api.callback.AuthTicketCallback;
import com.bytedance.sdk.account.api.callback.AuthorizeQRCodeLoginCallback;
import com.bytedance.sdk.account.api.callback.BindEmailCallback;
import com.bytedance.sdk.account.api.callback.BindEmailForDeviceLoginCallback;
import com.bytedance.sdk.account.api.callback.BindVisitorAccountCallback;
import com.bytedance.sdk.account.api.callback.CanAwemeQuickLoginCallback;
import com.bytedance.sdk.account.api.callback.CanChainQuickLoginCallback;
import com.bytedance.sdk.account.api.callback.CanDeviceOneLoginCallback;
import com.bytedance.sdk.account.api.callback.CancelCloseAccountCallback;
import com.bytedance.sdk.account.api.callback.CancelDoCallback;
import com.bytedance.sdk.account.api.callback.CancelIndexCallback;
import com.bytedance.sdk.account.api.callback.CancelPostCallback;
import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.CheckEvnCallback;
import com.bytedance.sdk.account.api.callback.CheckMobileUnusableCallback;
import com.bytedance.sdk.account.api.callback.CheckPwdCallback;
import com.bytedance.sdk.account.api.callback.CheckQRCodeStatusCallback;
import com.bytedance.sdk.account.api.callback.DeleteDeviceCallback;
import com.bytedance.sdk.account.api.callback.DeviceOneLoginContinueCallback;
import com.bytedance.sdk.account.api.callback.GenerateUserInfoTicketCallback;
import com.bytedance.sdk.account.api.callback.GetAccountInfoCallback;
import com.bytedance.sdk.account.api.callback.GetAvailableWaysCallback;
import com.bytedance.sdk.account.api.callback.GetLoginDevicesCallback;
import com.bytedance.sdk.account.api.callback.GetQRCodeCallback;
import com.bytedance.sdk.account.api.callback.GetTvQRCodeCallback;
import com.bytedance.sdk.account.api.callback.LoginByTicketAfterRegisterCallback;
import com.bytedance.sdk.account.api.callback.LoginByTicketCallback;
import com.bytedance.sdk.account.api.callback.LoginInfoCallback;
import com.bytedance.sdk.account.api.callback.MobileHasSetPasswordCallback;
import com.bytedance.sdk.account.api.callback.SafeVerifyCallback;
import com.bytedance.sdk.account.api.callback.ScanQRCodeCallback;
import com.bytedance.sdk.account.api.callback.SwitchAuthCallback;
import com.bytedance.sdk.account.api.callback.SwitchTicketCallback;
import com.bytedance.sdk.account.api.callback.TVCheckQRConnectCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.api.callback.UpdatePwdCallback;
import com.bytedance.sdk.account.api.callback.UserDeviceLoginCallback;
import com.bytedance.sdk.account.api.callback.VerifyAccountPasswordCallback;
import com.bytedance.sdk.account.api.callback.VerifyEmailCallback;
import com.bytedance.sdk.account.api.callback.vcd.GetVcdAccountCallback;
import com.bytedance.sdk.account.api.callback.vcd.GetVcdAuthAccountCallback;
import com.bytedance.sdk.account.api.callback.vcd.GetVcdLoginTicketCallback;
import com.bytedance.sdk.account.api.callback.vcd.SwitchVcdAccountCallback;
import com.bytedance.sdk.account.api.callback.vcd.VcdAuthorizeCallback;
import com.bytedance.sdk.account.api.callback.vcd.VcdLoginByTicketCallback;
import com.bytedance.sdk.account.api.response.CanDeviceOneLoginResponse;
import com.bytedance.sdk.account.api.response.CheckVisitorUpgradeResponse;
import com.bytedance.sdk.account.api.response.EmailRegisterCodeVerifyResponse;
import com.bytedance.sdk.account.job.AccountAuthorizeJob;
import com.bytedance.sdk.account.job.AccountRemoveJob;
import com.bytedance.sdk.account.job.AuthorizeQRCodeLoginJob;
import com.bytedance.sdk.account.job.BindEmailForDeviceLogin;
import com.bytedance.sdk.account.job.BindEmailJob;
import com.bytedance.sdk.account.job.BindVisitorAccountJob;
import com.bytedance.sdk.account.job.CanAwemeQuickLoginJob;
import com.bytedance.sdk.account.job.CanDeviceOneLoginJob;
import com.bytedance.sdk.account.job.CancelCloseAccountJob;
import com.bytedance.sdk.account.job.CancelDoJob;
import com.bytedance.sdk.account.job.CancelIndexJob;
import com.bytedance.sdk.account.job.CancelPostJob;
import com.bytedance.sdk.account.job.CheckCodeJob;
import com.bytedance.sdk.account.job.CheckEnvJob;
import com.bytedance.sdk.account.job.CheckMobileUnusableJob;
import com.bytedance.sdk.account.job.CheckPwdJob;
import com.bytedance.sdk.account.job.CheckQRCodeStatusJob;
import com.bytedance.sdk.account.job.CheckVisitorUpgradeJob;
import com.bytedance.sdk.account.job.DeleteDeviceJob;
import com.bytedance.sdk.account.job.DeviceOneLoginContinueJob;
import com.bytedance.sdk.account.job.EmailRegisterCodeVerifyJob;
import com.bytedance.sdk.account.job.EmailTicketRegisterJob;
import com.bytedance.sdk.account.job.GenerateUserInfoTicketJob;
import com.bytedance.sdk.account.job.GetAccountInfoJob;
import com.bytedance.sdk.account.job.GetAuthTicketJob;
import com.bytedance.sdk.account.job.GetAvailableWaysJob;
import com.bytedance.sdk.account.job.GetLoginDevicesJob;
import com.bytedance.sdk.account.job.GetLoginInfoJob;
import com.bytedance.sdk.account.job.GetQRCodeJob;
import com.bytedance.sdk.account.job.GetTvQRCodeJob;
import com.bytedance.sdk.account.job.LoginByTicketAfterRegisterJob;
import com.bytedance.sdk.account.job.LoginByTicketJob;
import com.bytedance.sdk.account.job.MaskMobileOneLoginJob;
import com.bytedance.sdk.account.job.MobileHasSetPasswordJob;
import com.bytedance.sdk.account.job.QuickAuthLoginJob;
import com.bytedance.sdk.account.job.SafeVerifyJob;
import com.bytedance.sdk.account.job.ScanQRCodeJob;
import com.bytedance.sdk.account.job.SwitchAuthJob;
import com.bytedance.sdk.account.job.SwitchTicketJob;
import com.bytedance.sdk.account.job.TVCheckQRConnectJob;
import com.bytedance.sdk.account.job.TicketResetPasswordJob;
import com.bytedance.sdk.account.job.UpdatePwdJob;
import com.bytedance.sdk.account.job.UserDeviceLoginJob;
import com.bytedance.sdk.account.job.VerifyAccountPasswordJob;
import com.bytedance.sdk.account.job.VerifyEmailJob;
import com.bytedance.sdk.account.job.vcd.GetVcdAccountByTicketJob;
import com.bytedance.sdk.account.job.vcd.GetVcdAuthAccountJob;
import com.bytedance.sdk.account.job.vcd.GetVcdLoginTicketJob;
import com.bytedance.sdk.account.job.vcd.SwitchVcdAccountJob;
import com.bytedance.sdk.account.job.vcd.VcdAuthorizeJob;
import com.bytedance.sdk.account.job.vcd.VcdLoginByTicketJob;
import com.bytedance.sdk.account.mobile.thread.BindLoginThread;
import com.bytedance.sdk.account.mobile.thread.BindMobileApiThread;
import com.bytedance.sdk.account.mobile.thread.BindMobileNoPassApiThread;
import com.bytedance.sdk.account.mobile.thread.ChangeMobileNumApiThread;
import com.bytedance.sdk.account.mobile.thread.ChangePasswordApiThread;
import com.bytedance.sdk.account.mobile.thread.CheckMobileRegisterApiThread;
import com.bytedance.sdk.account.mobile.thread.EmailCheckRegisterApiThread;
import com.bytedance.sdk.account.mobile.thread.EmailLoginApiThread;
import com.bytedance.sdk.account.mobile.thread.EmailRegisterApiThread;
import com.bytedance.sdk.account.mobile.thread.EmailRegisterVerifyApiThread;
import com.bytedance.sdk.account.mobile.thread.EmailSendCodeApiThread;
import com.bytedance.sdk.account.mobile.thread.LoginApiThread;
import com.bytedance.sdk.account.mobile.thread.LogoutOthersThread;
import com.bytedance.sdk.account.mobile.thread.MobilePassAuthThread;
import com.bytedance.sdk.account.mobile.thread.MobileQuickAuthThread;
import com.bytedance.sdk.account.mobile.thread.OneBindMobileApiThread;
import com.bytedance.sdk.account.mobile.thread.OneForceBindLoginApiThread;
import com.bytedance.sdk.account.mobile.thread.QuickLoginApiThread;
import com.bytedance.sdk.account.mobile.thread.QuickLoginContinueApiThread;
import com.bytedance.sdk.account.mobile.thread.QuickLoginOnlyApiThread;
import com.bytedance.sdk.account.mobile.thread.RecentOneLoginThread;
import com.bytedance.sdk.account.mobile.thread.RefreshCaptchaApiThread;
import com.bytedance.sdk.account.mobile.thread.RegisterApiThread;
import com.bytedance.sdk.account.mobile.thread.ResetPasswordApiThread;
import com.bytedance.sdk.account.mobile.thread.SendCodeApiThread;
import com.bytedance.sdk.account.mobile.thread.SendVoiceCodeApiThread;
import com.bytedance.sdk.account.mobile.thread.SetpassThread;
import com.bytedance.sdk.account.mobile.thread.UnbindMobileApiThread;
import com.bytedance.sdk.account.mobile.thread.UserPasswordLoginApiThread;
import com.bytedance.sdk.account.mobile.thread.UserPasswordRegisterApiThread;
import com.bytedance.sdk.account.mobile.thread.ValidateCodeThread;
import com.bytedance.sdk.account.mobile.thread.VerifyDeviceThread;
import com.bytedance.sdk.account.mobile.thread.call.BindLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangePasswordCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailCheckRegisterCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.MobilePassAuthCallback;
import com.bytedance.sdk.account.mobile.thread.call.MobileQuickAuthCallback;
import com.bytedance.sdk.account.mobile.thread.call.OneBindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.OneForceBindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginContinueCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginOnlyCallback;
import com.bytedance.sdk.account.mobile.thread.call.RecentOneLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.RegisterCallback;
import com.bytedance.sdk.account.mobile.thread.call.ResetPasswordCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.SetPassCall;
import com.bytedance.sdk.account.mobile.thread.call.UnbindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.UserPasswordRegisterQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;
import com.bytedance.sdk.account.mobile.thread.call.VerifyDeviceCallBack;
import com.bytedance.sdk.account.save.SaveService;
import com.bytedance.sdk.account.save.callback.DeleteCallback;
import com.bytedance.sdk.account.save.callback.QueryCallback;
import com.bytedance.sdk.account.save.entity.InfoType;
import com.bytedance.sdk.account.save.entity.LoginInfo;
import com.bytedance.sdk.account.save.entity.LoginType;
import com.bytedance.sdk.account.sso.ChainLoginThread;
import com.bytedance.sdk.account.sso.CheckChainLoginThread;

import java.util.List;
import java.util.Map;

/**
 * Package-private, so code outside this package reaches it through IBDAccountAPI. Its only state
 * is the context field; each call builds a fresh request object, so calls on one instance share
 * nothing else.
 */
class BDAccountApiImpl implements IBDAccountAPI {

    /**
     * Assigned once in the constructor and not reassigned anywhere in this class. Because it is
     * package-private and not final, other classes in the package could still replace it.
     */
    Context context;

    /**
     * Stores the given Context as is, with no null check. A null therefore reaches each factory
     * call unchanged.
     */
    public BDAccountApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public void logout(String logoutUrl, Map extraParams, AbsApiCall<LogoutApiResponse> callback) {
        // The URL and extra parameters go to the logout request untouched. No cache entry is
        // written or cleared here, unlike most login paths below.
        ApiLogoutThread.logout(context, logoutUrl, extraParams, callback).start();
    }

    @Override
    public void register(String mobile, String password, String phoneCode, String phoneNumber, RegisterCallback callback) {
        // Mobile registration records the mobile under code 2. Code 2 is also used by quickLogin,
        // quickLoginOnly, quickLoginContinue, bindLogin and loginByTicketAfterRegister. The cache
        // call is made before start(), so it does not wait on the request's result.
        SaveService.cacheLoginInfo(2, mobile);
        RegisterApiThread.register(context, mobile, password, phoneCode, phoneNumber, callback).start();
    }

    @Override
    public void loginWithEmail(String emailName, String emailId, String password, EmailLoginQueryCallback callback) {
        // Email login records emailName under code 4. registerWithEmail, both emailRegisterVerify
        // methods and the email password login methods use the same code.
        SaveService.cacheLoginInfo(4, emailName);
        EmailLoginApiThread.emailLogin(context, emailName, emailId, password, callback).start();
    }

    @Override
    public void registerWithEmail(String emailName, String emailId, String password, String extra, EmailRegisterQueryCallback callback) {
        // Email registration caches emailName under type 4, like email login.
        SaveService.cacheLoginInfo(4, emailName);
        EmailRegisterApiThread.emailRegister(context, emailName, emailId, password, extra, callback).start();
    }

    @Override
    public void login(String mobile, String password, String phoneCode, LoginQueryCallback callback) {
        // Mobile password login records under code 3, the same code accountMobileLogin and
        // mobileLoginWithToken use.
        SaveService.cacheLoginInfo(3, mobile);
        LoginApiThread.login(context, mobile, password, phoneCode, callback).start();
    }

    @Override
    public void quickLogin(String accessToken, String code, Integer type, String locale, QuickLoginCallback callback) {
        // Under code 2 this path stores the access token itself as the identifier, not a phone
        // number.
        SaveService.cacheLoginInfo(2, accessToken);
        QuickLoginApiThread.quickLogin(context, accessToken, code, type, locale, callback).start();
    }

    @Override
    public void quickLogin(String accessToken, String code, String locale, QuickLoginCallback callback) {
        SaveService.cacheLoginInfo(2, accessToken);
        // Behaves like the overload above, with a null Integer in the type slot, so the request
        // factory receives no type value.
        QuickLoginApiThread.quickLogin(context, accessToken, code, null, locale, callback).start();
    }

    @Override
    public void quickLoginOnly(String accessToken, String code, String locale, QuickLoginOnlyCallback callback) {
        // The cache step matches quickLogin, but a different request class,
        // QuickLoginOnlyApiThread, is started, and no type argument exists.
        SaveService.cacheLoginInfo(2, accessToken);
        QuickLoginOnlyApiThread.quickLoginOnly(context, accessToken, code, locale, callback).start();
    }

    @Override
    public void quickLoginContinue(String phoneCode, String phoneNumber, QuickLoginContinueCallback callback) {
        // The cached identifier is phoneCode. phoneNumber goes only into the request, never into
        // the cache.
        SaveService.cacheLoginInfo(2, phoneCode);
        QuickLoginContinueApiThread.quickLoginContinue(context, phoneCode, phoneNumber, callback).start();
    }

    @Override
    public void refreshCaptcha(RefreshCaptchaCallback callback) {
        // Uses the factory overload that takes no captcha type.
        RefreshCaptchaApiThread.refreshCaptcha(context, callback).start();
    }

    @Override
    public void quickLoginContinue(String phoneCode, String phoneNumber, int verifyLevel, Map extraParams, QuickLoginContinueCallback callback) {
        SaveService.cacheLoginInfo(2, phoneCode);
        // Same cache step as the short quickLoginContinue, plus verifyLevel and extraParams
        // forwarded to the longer factory overload.
        QuickLoginContinueApiThread.quickLoginContinue(context, phoneCode, phoneNumber, verifyLevel, extraParams, callback).start();
    }

    @Override
    public void refreshCaptcha(int refreshCaptChaType, RefreshCaptchaCallback callback) {
        // The caller's captcha type is forwarded as the only extra argument. Nothing is cached for
        // captcha refreshes.
        RefreshCaptchaApiThread.refreshCaptcha(context, refreshCaptChaType, callback).start();
    }

    @Override
    public void sendCodeForLogin(String mobile, SendCodeCallback callback) {
        // Fixes the action at 24 and passes null in the phone number slot; the caller can change
        // neither. No cache step runs for any code-sending method.
        SendCodeApiThread.sendCode(context, mobile, null, 24, callback).start();
    }

    @Override
    public void sendCodeForBind(String mobile, SendCodeCallback callback) {
        // Same shape as sendCodeForLogin, but with the action fixed at 8.
        SendCodeApiThread.sendCode(context, mobile, null, 8, callback).start();
    }

    @Override
    public void sendCode(String code, String phoneNumber, int action, SendCodeCallback callback) {
        // The caller chooses the action. The first string fills the code slot and phoneNumber sits
        // beside it.
        SendCodeApiThread.sendCode(context, code, phoneNumber, action, callback).start();
    }

    @Override
    public void sendCode2(String code, int action, SendCodeCallback callback) {
        // Most sendCode2 overloads mirror a sendCode overload with null in the phone number slot.
        // Only the first string reaches the request as an identifier.
        SendCodeApiThread.sendCode(context, code, null, action, callback).start();
    }

    @Override
    public void sendCode(String phoneCode, String phoneNumber, int action, int type, SendCodeCallback callback) {
        // Passes -1 as verifyLevel when the caller gives none. quickAuthLoginContinue without a
        // verifyLevel uses the same -1.
        SendCodeApiThread.sendCode(context, phoneCode, phoneNumber, action, type, -1, callback).start();
    }

    @Override
    public void sendCode2(String code, int action, int type, SendCodeCallback callback) {
        // Null phone number plus the same -1 verifyLevel default as the four-argument sendCode.
        SendCodeApiThread.sendCode(context, code, null, action, type, -1, callback).start();
    }

    @Override
    public void sendCode(String phoneCode, String phoneNumber, int action, int type, int verifyLevel, SendCodeCallback callback) {
        // Forwards the caller's verifyLevel in place of the -1 default the shorter overloads use.
        SendCodeApiThread.sendCode(context, phoneCode, phoneNumber, action, type, verifyLevel, callback).start();
    }

    @Override
    public void sendCode2(String code, int action, int type, int verifyLevel, SendCodeCallback callback) {
        // Mirror of the six-argument sendCode with the phone number slot set to null.
        SendCodeApiThread.sendCode(context, code, null, action, type, verifyLevel, callback).start();
    }

    @Override
    public void sendCode(String code, String phoneNumber, int action, int type, String token, int verifyLevel, int captchaLength, SendCodeCallback callback) {
        // Adds token and captchaLength after verifyLevel. All values keep the caller's order in
        // the factory call.
        SendCodeApiThread.sendCode(context, code, phoneNumber, action, type, token, verifyLevel, captchaLength, callback).start();
    }

    @Override
    public void sendCode2(String code, int action, int type, String token, int verifyLevel, int captchaLength, SendCodeCallback callback) {
        // Same as the seven-argument sendCode2 chain: null phone number, token and captchaLength
        // forwarded.
        SendCodeApiThread.sendCode(context, code, null, action, type, token, verifyLevel, captchaLength, callback).start();
    }

    @Override
    public void sendCode(String code, String phoneNumber, int action, int type, String token, int verifyLevel, int captchaLength, String extendParams, String mobile_operator, SendCodeCallback callback) {
        // Extends the token form with extendParams and mobile_operator, appended in that order.
        SendCodeApiThread.sendCode(context, code, phoneNumber, action, type, token, verifyLevel, captchaLength, extendParams, mobile_operator, callback).start();
    }

    @Override
    public void sendCode2(String code, int action, int type, String token, int verifyLevel, int captchaLength, String extendParams, String mobile_operator, SendCodeCallback callback) {
        // The null-phone-number twin of the ten-argument sendCode.
        SendCodeApiThread.sendCode(context, code, null, action, type, token, verifyLevel, captchaLength, extendParams, mobile_operator, callback).start();
    }

    @Override
    public void sendCode(String appid, String amopTicket, String code, int subCode, SendCodeCallback callback) {
        // Takes an app id and a ticket instead of phone fields. subCode is passed through without
        // any default or check.
        SendCodeApiThread.sendCode(context, appid, amopTicket, code, subCode, callback).start();
    }

    @Override
    public void sendCode2(String code, String amopTicket, int subCode, SendCodeCallback callback) {
        // Reuses the four-string factory overload. code fills the first string slot, amopTicket
        // the second, and null the third.
        SendCodeApiThread.sendCode(context, code, amopTicket, null, subCode, callback).start();
    }

    @Override
    public void sendCode(String code, String phoneNumber, int action, int type, String token, int verifyLevel, int captchaLength, String extendParams, String mobile_operator, Map extraParams, SendCodeCallback callback) {
        // The longest phone form: everything from the ten-argument version plus the extraParams
        // map, appended last.
        SendCodeApiThread.sendCode(context, code, phoneNumber, action, type, token, verifyLevel, captchaLength, extendParams, mobile_operator, extraParams, callback).start();
    }

    @Override
    public void sendCode2(String code, int action, int type, String token, int verifyLevel, int captchaLength, String extendParams, String mobile_operator, Map extraParams, SendCodeCallback callback) {
        // The null-phone-number twin of the longest sendCode overload, with extraParams forwarded.
        SendCodeApiThread.sendCode(context, code, null, action, type, token, verifyLevel, captchaLength, extendParams, mobile_operator, extraParams, callback).start();
    }

    @Override
    public void sendCode(int sendCodeType, String phoneCode, String phoneNumber, int action, int verifyLevel, String token, String extendParams, String mobileOperator, SendCodeCallback callback) {
        // Here sendCodeType leads the argument list and verifyLevel comes before token, unlike the
        // other overloads. The values are forwarded in that same order to the matching factory
        // overload.
        SendCodeApiThread.sendCode(context, sendCodeType, phoneCode, phoneNumber, action, verifyLevel, token, extendParams, mobileOperator, callback).start();
    }

    @Override
    public void resetPassword(String mobile, String code, String password, String phoneCode, ResetPasswordCallback callback) {
        // Defaults source to true. Callers that need false must call the six-argument overload.
        resetPassword(mobile, code, password, phoneCode, true, callback);
    }

    @Override
    public void resetPassword(String mobile, String code, String password, String phoneCode, boolean source, ResetPasswordCallback callback) {
        // No cache step, unlike registration. The new password travels with the mobile,
        // verification code and phone code.
        ResetPasswordApiThread.resetPassword(context, mobile, code, password, phoneCode, source, callback).start();
    }

    @Override
    public void checkCode(String phoneCode, String phoneNumber, int action, CheckCodeCallback callback) {
        // Runs without extra parameters; the five-argument overload adds an extraParams map.
        CheckCodeJob.checkCode(context, phoneCode, phoneNumber, action, callback).start();
    }

    @Override
    public void checkCode(String phoneCode, String phoneNumber, int action, Map extraParams, CheckCodeCallback callback) {
        // Same job as the four-argument checkCode, with the extraParams map forwarded.
        CheckCodeJob.checkCode(context, phoneCode, phoneNumber, action, extraParams, callback).start();
    }

    @Override
    public void ticketResetPassword(String ticket, String password, TicketResetPasswordCallback callback) {
        // Takes a ticket in place of the mobile and code that resetPassword uses. The password is
        // forwarded unchanged.
        TicketResetPasswordJob.resetPassword(context, ticket, password, callback).start();
    }

    @Override
    public void emailCheckCode(String emailName, String emailId, int emailType, Map extraParams, String authToken, CheckCodeCallback callback) {
        // Uses the same job class as the phone checkCode but its checkEmailCode factory, which
        // also takes emailType and authToken.
        CheckCodeJob.checkEmailCode(context, emailName, emailId, emailType, extraParams, authToken, callback).start();
    }

    @Override
    public void emailTicketResetPassword(String ticket, String password, Map extraParams, String authToken, TicketResetPasswordCallback callback) {
        // Email counterpart of ticketResetPassword; it goes through resetEmailPassword with
        // extraParams and authToken added.
        TicketResetPasswordJob.resetEmailPassword(context, ticket, password, extraParams, authToken, callback).start();
    }

    @Override
    public void emailSendCode(String emailName, String emailId, String authToken, int isQuickLogin, String locale, Map extraParams, String deviceId, EmailSendCodeCallback callback) {
        // The first email code overload passes isQuickLogin as an int and carries a deviceId.
        EmailSendCodeApiThread.emailSendCode(context, emailName, emailId, authToken, isQuickLogin, locale, extraParams, deviceId, callback).start();
    }

    @Override
    public void emailSendCode(String emailName, String emailId, String authToken, int sendCodeAction, int loginCodeCheckType, String locale, Map<String, String> extraParams, EmailSendCodeCallback callback) {
        // A separate factory, emailSendCodeWithLoginType, takes an action and a loginCodeCheckType
        // and has no deviceId. The two overloads therefore reach different request setups.
        EmailSendCodeApiThread.emailSendCodeWithLoginType(context, emailName, emailId, authToken, sendCodeAction, loginCodeCheckType, locale, extraParams, callback).start();
    }

    @Override
    public void emailRegisterVerify(String emailName, String password, int type, Map extraParams, String extra, EmailRegisterVerifyCallback callback) {
        // Caches emailName under code 4 before starting, as email login does.
        SaveService.cacheLoginInfo(4, emailName);
        EmailRegisterVerifyApiThread.emailRegisterVerify(context, emailName, password, type, extraParams, extra, callback).start();
    }

    @Override
    public void emailRegisterVerifyLogin(String emailName, String password, int type, Map extraParams, String extra, EmailRegisterVerifyCallback callback) {
        // Same cache step as emailRegisterVerify, but a different factory method on the same
        // thread class.
        SaveService.cacheLoginInfo(4, emailName);
        EmailRegisterVerifyApiThread.emailRegisterVerifyLogin(context, emailName, password, type, extraParams, extra, callback).start();
    }

    @Override
    public void emailRegisterCodeVerify(String emailName, String password, int type, int loginCodeCheckType, Map<String, String> extraParams, CommonCallBack<EmailRegisterCodeVerifyResponse> callback) {
        // Unlike the two emailRegisterVerify methods, nothing is cached here. The result comes
        // through a CommonCallBack typed on EmailRegisterCodeVerifyResponse.
        EmailRegisterCodeVerifyJob.emailRegisterCodeVerify(context, emailName, password, type, loginCodeCheckType, extraParams, callback).start();
    }

    @Override
    public void emailTicketRegister(String ticket, String password, int promptMute, int registCompleteMute, Map<String, String> extraParams, CommonCallBack<UserApiResponse> callback) {
        // Both mute flags are forwarded as plain ints. No cache entry is written even though this
        // is a registration path.
        EmailTicketRegisterJob.register(context, ticket, password, promptMute, registCompleteMute, extraParams, callback).start();
    }

    @Override
    public void emailCheckRegister(String emailName, Map extraParams, String extra, EmailCheckRegisterCallback callback) {
        // Only checks registration, so nothing is cached. The extra string and map go to the
        // request unchanged.
        EmailCheckRegisterApiThread.emailCheckRegister(context, emailName, extraParams, extra, callback).start();
    }

    @Override
    public void bindEmail(String authToken, String code, BindEmailCallback callback) {
        // Binds with an auth token and a code; no email address is passed here.
        BindEmailJob.bindEmail(context, authToken, code, callback).start();
    }

    @Override
    public void bindEmailForDeviceLogin(String emailName, String code, BindEmailForDeviceLoginCallback callback) {
        // BindEmailForDeviceLogin has no Job suffix but follows the same factory-then-start shape
        // as the job classes.
        BindEmailForDeviceLogin.bindEmailForDeviceLogin(context, emailName, code, callback).start();
    }

    @Override
    public void verifyEmail(int user_id, String code, VerifyEmailCallback callback) {
        // user_id is an int and is forwarded as is, together with the code.
        VerifyEmailJob.verifyEmail(context, user_id, code, callback).start();
    }

    @Override
    public void changePassword(String userInfoTicket, String password, String newPassword, ChangePasswordCallback callback) {
        // Takes a userInfoTicket together with the old and new passwords. updatePwd below sends
        // only the two passwords.
        ChangePasswordApiThread.changePassword(context, userInfoTicket, password, newPassword, callback).start();
    }

    @Override
    public void changeMobileNum(String ticket, String authToken, String code, String newMobile, Map extraParams, ChangeMobileNumCallback callback) {
        // The three changeMobileNum overloads each call their own changeMobilenum factory
        // overload, rather than funnelling into one. A change to one overload does not reach the
        // others.
        ChangeMobileNumApiThread.changeMobilenum(context, ticket, authToken, code, newMobile, extraParams, callback).start();
    }

    @Override
    public void changeMobileNum(String ticket, String authToken, String code, String newMobile, ChangeMobileNumCallback callback) {
        // Same as above without the extraParams map.
        ChangeMobileNumApiThread.changeMobilenum(context, ticket, authToken, code, newMobile, callback).start();
    }

    @Override
    public void changeMobileNum(String ticket, String code, String newMobile, ChangeMobileNumCallback callback) {
        // Drops authToken as well; only ticket, code and new mobile are sent.
        ChangeMobileNumApiThread.changeMobilenum(context, ticket, code, newMobile, callback).start();
    }

    @Override
    public void bindMobile(String authToken, String code, String phoneCode, String phoneNumber, BindMobileCallback callback) {
        // Defaults unbind to 0 and delegates to the six-argument overload.
        bindMobile(authToken, code, phoneCode, phoneNumber, 0, callback);
    }

    @Override
    public void bindMobile(String authToken, String code, String phoneCode, String phoneNumber, int unbind, BindMobileCallback callback) {
        // unbind is forwarded without any range check.
        BindMobileApiThread.bindMobile(context, authToken, code, phoneCode, phoneNumber, unbind, callback).start();
    }

    @Override
    public void bindMobileNoPassword(String authToken, String code, String phoneCode, int unbind, BindMobileCallback callback) {
        // Sends null in the third slot, where bindMobile would put phoneCode, and puts phoneCode
        // in the fourth slot.
        BindMobileNoPassApiThread.bindMobileNoPass(context, authToken, code, null, phoneCode, unbind, callback).start();
    }

    @Override
    public void bindMobileNoPassword(String authToken, String code, String phoneCode, int unbind, String auth_token, BindMobileCallback callback) {
        // Forwards both authToken and auth_token; they are separate arguments and may differ.
        BindMobileNoPassApiThread.bindMobileNoPass(context, authToken, code, null, phoneCode, unbind, auth_token, callback).start();
    }

    @Override
    public void unbindMobile(String authToken, UnbindMobileCallback callback) {
        // Only an auth token is sent; the callback receives the outcome.
        UnbindMobileApiThread.unbindMobile(context, authToken, callback).start();
    }

    @Override
    @Deprecated
    public void accountLogin(String phonecode, String mobile, String unionPassword, int loginCodeCheckType, UserPasswordLoginQueryCallback callback) {
        // The only userPasswordLogin path with no cache step. It is also the only one that takes
        // loginCodeCheckType from the caller; the other six pass 0.
        UserPasswordLoginApiThread.userPasswordLogin(context, null, null, null, phonecode, mobile, null, unionPassword, loginCodeCheckType, callback).start();
    }

    @Override
    public void accountUserNameLogin(String userName, String password, String locationAuthToken, UserPasswordLoginQueryCallback callback) {
        // userPasswordLogin tells account kinds apart by which identifier slot is filled: the
        // first slot holds the mobile, the second the email, the third the user name, and the rest
        // stay null. User names are cached under code 5.
        SaveService.cacheLoginInfo(5, userName);
        UserPasswordLoginApiThread.userPasswordLogin(context, null, null, userName, null, password, null, locationAuthToken, 0, callback).start();
    }

    @Override
    public void accountEmailLogin(String emailBasicName, String emailBasicPwd, String locationAuthToken, UserPasswordLoginQueryCallback callback) {
        SaveService.cacheLoginInfo(4, emailBasicName);
        // The email goes in the second identifier slot and is cached under code 4.
        UserPasswordLoginApiThread.userPasswordLogin(context, null, emailBasicName, null, null, emailBasicPwd, null, locationAuthToken, 0, callback).start();
    }

    @Override
    public void accountMobileLogin(final String mobile, String password, String locationAuthToken, UserPasswordLoginQueryCallback callback) {
        SaveService.cacheLoginInfo(3, mobile);
        // The mobile goes in the first identifier slot and is cached under code 3.
        UserPasswordLoginApiThread.userPasswordLogin(context, mobile, null, null, null, password, null, locationAuthToken, 0, callback).start();
    }

    @Override
    public void userNameLoginWithToken(String userName, String password, String mobileToken, String locationAuthToken, UserPasswordLoginQueryCallback callback) {
        SaveService.cacheLoginInfo(5, userName);
        // The WithToken variants fill the mobileToken slot that the plain variants leave null.
        // Cache codes match the plain variant for the same account kind.
        UserPasswordLoginApiThread.userPasswordLogin(context, null, null, userName, null, password, mobileToken, locationAuthToken, 0, callback).start();
    }

    @Override
    public void emailLoginWithToken(String emailBasicName, String emailBasicPwd, String mobileToken, String locationAuthToken, UserPasswordLoginQueryCallback callback) {
        SaveService.cacheLoginInfo(4, emailBasicName);
        // Email with mobileToken: second identifier slot, cache code 4.
        UserPasswordLoginApiThread.userPasswordLogin(context, null, emailBasicName, null, null, emailBasicPwd, mobileToken, locationAuthToken, 0, callback).start();
    }

    @Override
    public void mobileLoginWithToken(String mobile, String password, String mobileToken, String locationAuthToken, UserPasswordLoginQueryCallback callback) {
        SaveService.cacheLoginInfo(3, mobile);
        // Mobile with mobileToken: first identifier slot, cache code 3.
        UserPasswordLoginApiThread.userPasswordLogin(context, mobile, null, null, null, password, mobileToken, locationAuthToken, 0, callback).start();
    }

    @Override
    public void accountUserNameRegister(String userName, String password, UserPasswordRegisterQueryCallback callback) {
        SaveService.cacheLoginInfo(5, userName);
        // User name registration caches under code 5, the same code as user name login.
        UserPasswordRegisterApiThread.userPasswordRegister(context, userName, password, callback).start();
    }

    @Override
    public void sendVoiceCode(String mobile, String phoneCode, int action, SendCodeCallback callback) {
        // The mobile comes before phoneCode in this overload's argument order.
        SendVoiceCodeApiThread.sendVoiceCode(context, mobile, phoneCode, action, callback).start();
    }

    @Override
    public void sendVoiceCode(String code, String phoneNumber, int sendCodeType, int verifyLevel, SendCodeCallback callback) {
        // Takes sendCodeType and verifyLevel in place of action.
        SendVoiceCodeApiThread.sendVoiceCode(context, code, phoneNumber, sendCodeType, verifyLevel, callback).start();
    }

    @Override
    public void requestValidateSMSCode(String mobile, int ticket, boolean flag, ValidateCodeCallBack callback) {
        // The ticket here is an int. flag is forwarded without interpretation.
        ValidateCodeThread.validateCode(context, mobile, ticket, flag, callback).start();
    }

    @Override
    public void requestValidateSMSCode(String ticketId, int param1, boolean param2, int verifyLevel, String captchaBean, final ValidateCodeCallBack callback) {
        // param1 and param2 keep the positions of the int and boolean in the shorter overload.
        // verifyLevel and captchaBean are appended after them.
        ValidateCodeThread.validateCode(context, ticketId, param1, param2, verifyLevel, captchaBean, callback).start();
    }

    @Override
    public void verifyDevice(final VerifyDeviceCallBack callback) {
        // Takes no input besides the callback; the Context is the only other value given to the
        // factory.
        VerifyDeviceThread.verifyDevice(context, callback).start();
    }

    @Override
    public void setPassword(String authToken, String password, SetPassCall callback) {
        // Needs an auth token; nothing is cached.
        SetpassThread.setPassword(context, authToken, password, callback).start();
    }

    @Override
    public void mobilePassAuth(String code, String phoneCode, String phoneNumber, String sign, MobilePassAuthCallback callback) {
        // Sends code, phone fields and sign together.
        MobilePassAuthThread.passAuth(context, code, phoneCode, phoneNumber, sign, callback).start();
    }

    @Override
    public void mobileQuickAuth(String phoneCode, String phoneNumber, String sign, MobileQuickAuthCallback callback) {
        // Like mobilePassAuth but with no code argument.
        MobileQuickAuthThread.quickAuth(context, phoneCode, phoneNumber, sign, callback).start();
    }

    @Override
    public void bindLogin(String phoneCode, String phoneNumber, String accessToken, String uid, BindLoginCallback callback) {
        // Caches phoneCode under code 2, the same identifier choice as quickLoginContinue.
        SaveService.cacheLoginInfo(2, phoneCode);
        BindLoginThread.bindLogin(context, phoneCode, phoneNumber, accessToken, uid, callback).start();
    }

    @Override
    public void bindLogin(String phoneCode, String phoneNumber, String accessToken, String uid, Map patchParams, BindLoginCallback callback) {
        SaveService.cacheLoginInfo(2, phoneCode);
        // Same as the five-argument bindLogin, with patchParams forwarded to the matching factory
        // overload.
        BindLoginThread.bindLogin(context, phoneCode, phoneNumber, accessToken, uid, patchParams, callback).start();
    }

    @Override
    public void switchTicket(String tasInfo, SwitchTicketCallback callback) {
        // tasInfo is forwarded as an opaque string.
        SwitchTicketJob.switchTicket(context, tasInfo, callback).start();
    }

    @Override
    public void switchAuth(String tasInfo, SwitchAuthCallback callback) {
        // Same input as switchTicket, but it starts SwitchAuthJob.
        SwitchAuthJob.switchAuth(context, tasInfo, callback).start();
    }

    @Override
    public void getTvQRCode(String filePath, GetTvQRCodeCallback callback) {
        // filePath is handed to the job as is.
        GetTvQRCodeJob.getTvQRCode(context, filePath, callback).start();
    }

    @Override
    public void checkQRConnect(String authToken, String oAuthToken, TVCheckQRConnectCallback callback) {
        // Forwards both tokens in the order given.
        TVCheckQRConnectJob.checkQRConnect(context, authToken, oAuthToken, callback).start();
    }

    @Override
    public void cancelPost(String mobile, String code, String password, String authToken, CancelPostCallback callback) {
        // Sends mobile, code, password and authToken together.
        CancelPostJob.cancelPost(context, mobile, code, password, authToken, callback).start();
    }

    @Override
    public void cancelDo(boolean isConfirm, CancelDoCallback callback) {
        // Only the isConfirm flag is sent.
        CancelDoJob.cancelDo(context, isConfirm, callback).start();
    }

    @Override
    public void cancelIndex(CancelIndexCallback callback) {
        // Takes no arguments besides the callback.
        CancelIndexJob.cancelIndex(context, callback).start();
    }

    @Override
    public void checkEnv(int statusType, CheckEvnCallback callback) {
        // statusType is forwarded unchecked.
        CheckEnvJob.checkEnv(context, statusType, callback).start();
    }

    @Override
    public void checkPwd(String password, CheckPwdCallback callback) {
        // Only the password is sent.
        CheckPwdJob.checkPwd(context, password, callback).start();
    }

    @Override
    public void updatePwd(String password, String newPassword, UpdatePwdCallback callback) {
        // Sends old and new passwords with no ticket, unlike changePassword.
        UpdatePwdJob.updatePwd(context, password, newPassword, callback).start();
    }

    @Override
    public void getAuthTicket(String locationAuthToken, String appId, AuthTicketCallback callback) {
        // Asks for a ticket for the given appId; the cache is left unchanged.
        GetAuthTicketJob.getAuthTicket(context, locationAuthToken, appId, callback).start();
    }

    @Override
    public void loginByAuthTicket(String ticket, LoginByTicketCallback callback) {
        // Ticket and quick-auth logins record code 1 with a null identifier. For these paths the
        // cache keeps the type but no identifier.
        SaveService.cacheLoginInfo(1, null);
        LoginByTicketJob.loginByAuthTicket(context, ticket, callback).start();
    }

    @Override
    public void quickAuthlogin(String accessToken, String code, Integer type, LoginByTicketCallback callback) {
        SaveService.cacheLoginInfo(1, null);
        // Code 1 with a null identifier, then the typed quick-auth request.
        QuickAuthLoginJob.quickAuthlogin(context, accessToken, code, type, callback).start();
    }

    @Override
    public void quickAuthlogin(String accessToken, String code, LoginByTicketCallback callback) {
        SaveService.cacheLoginInfo(1, null);
        // Same as the typed overload, with null passed for type.
        QuickAuthLoginJob.quickAuthlogin(context, accessToken, code, null, callback).start();
    }

    @Override
    public void quickAuthLoginOnly(String accessToken, String code, Map extra, LoginByTicketCallback callback) {
        SaveService.cacheLoginInfo(1, null);
        // Uses the quickAuthloginOnly factory; the extra map is forwarded.
        QuickAuthLoginJob.quickAuthloginOnly(context, accessToken, code, extra, callback).start();
    }

    @Override
    public void quickAuthLoginContinue(String ticket, int verifyLevel, Map extra, LoginByTicketCallback callback) {
        SaveService.cacheLoginInfo(1, null);
        // Continues from a ticket with the caller's verifyLevel.
        QuickAuthLoginJob.quickAuthloginContinue(context, ticket, verifyLevel, extra, callback).start();
    }

    @Override
    public void quickAuthLoginContinue(String ticket, Map extra, LoginByTicketCallback callback) {
        SaveService.cacheLoginInfo(1, null);
        // Uses -1 for verifyLevel, the same default as the sendCode overloads.
        QuickAuthLoginJob.quickAuthloginContinue(context, ticket, -1, extra, callback).start();
    }

    @Override
    public void oneBindMobile(String phoneCode, String phoneNumber, String ticket, int verifyLevel, Map extra, OneBindMobileCallback callback) {
        // Nothing is cached on this bind path.
        OneBindMobileApiThread.oneBindMobile(context, phoneCode, phoneNumber, ticket, verifyLevel, extra, callback).start();
    }

    @Override
    public void oneForceBindLogin(String code, String phoneCode, String phoneNumber, int verifyLevel, OneForceBindMobileCallback callback) {
        // Although this is a login step, no cache entry is written here.
        OneForceBindLoginApiThread.oneForceBindLogin(context, code, phoneCode, phoneNumber, verifyLevel, callback).start();
    }

    @Override
    public void getLoginDevices(GetLoginDevicesCallback callback) {
        // Takes no arguments besides the callback.
        GetLoginDevicesJob.getLoginDevices(context, callback).start();
    }

    @Override
    public void deleteDevice(String deviceId, DeleteDeviceCallback callback) {
        // deviceId is forwarded as a plain string.
        DeleteDeviceJob.deleteDevice(context, deviceId, callback).start();
    }

    @Override
    public void getNewAccountInfo(String headersJson, GetAccountInfoCallback callback) {
        // headersJson reaches the job as a raw string; this method does not parse it.
        GetAccountInfoJob.getNewAccountInfo(context, headersJson, callback).start();
    }

    @Override
    public void getQRCode(String filePath, GetQRCodeCallback callback) {
        // filePath is passed through unchanged.
        GetQRCodeJob.getQRCode(context, filePath, callback).start();
    }

    @Override
    public void checkQRCodeStatus(String v2, String token, CheckQRCodeStatusCallback callback) {
        // Forwards v2 and token as given.
        CheckQRCodeStatusJob.checkQRCodeStatus(context, v2, token, callback).start();
    }

    @Override
    public void authorizeScanQRCode(String filePath, ScanQRCodeCallback callback) {
        // The public name differs from the factory it calls, ScanQRCodeJob.scanQRCode.
        ScanQRCodeJob.scanQRCode(context, filePath, callback).start();
    }


    @Override
    public void authorizeQRCodeLogin(String v2, String token, String extra, AuthorizeQRCodeLoginCallback callback) {
        // Sends v2, token and extra to the authorize request.
        AuthorizeQRCodeLoginJob.authorizeLogin(context, v2, token, extra, callback).start();
    }

    @Override
    public void cancelCloseAccountWithToken(String token, CancelCloseAccountCallback callback) {
        // Only the token is sent.
        CancelCloseAccountJob.cancelCloseAccountWithToken(context, token, callback).start();
    }

    /**
     * Shared by both login-info methods; it forwards the combined int and i without change.
     */
    private void getMatchDBDeviceLoginInfo(boolean includeRecent, int infoTypes, int i, LoginInfoCallback callback) {
        GetLoginInfoJob.getDeviceLoginInfo(context, includeRecent, infoTypes, i, callback).start();
    }

    @Override
    public void getDeviceLoginInfo(boolean includeRecent, List<InfoType> infoTypeList, int i, LoginInfoCallback callback) {
        // InfoType.getValue folds the list into the single int the helper expects.
        getMatchDBDeviceLoginInfo(includeRecent, InfoType.getValue(infoTypeList), i, callback);
    }

    @Override
    public void getRecentLoginInfo(LoginInfoCallback callback) {
        // Fixed arguments: includeRecent false, only INFO_TYPE_1's value, and 0 for i.
        getMatchDBDeviceLoginInfo(false, InfoType.INFO_TYPE_1.getValue(), 0, callback);
    }

    @Override
    public void logoutOthers(AbsApiCall<LogoutOthersApiResponse> callback) {
        // Nothing is cleared from the login cache here.
        LogoutOthersThread.logoutOthers(context, callback).start();
    }

    @Override
    public void checkMobileUnusable(String mobileToken, String mobileSign, String mobileCode, CheckMobileUnusableCallback unusuableCallback) {
        // Forwards token, sign and code in that order.
        CheckMobileUnusableJob.checkMobileUnusable(context, mobileToken, mobileSign, mobileCode, unusuableCallback).start();
    }

    @Override
    public void getAvailableWays(int getAvailableFrom, String authToken, GetAvailableWaysCallback availableWaysCallback) {
        // getAvailableFrom and authToken are forwarded unchanged.
        GetAvailableWaysJob.getAvailableWays(context, getAvailableFrom, authToken, availableWaysCallback).start();
    }

    @Override
    public void verifyUserNamePassword(String userName, String password, String locationAuthToken, VerifyAccountPasswordCallback callback) {
        // VerifyAccountPasswordJob orders its identifier slots as user name, mobile, email. That
        // differs from userPasswordLogin and from AccountAuthorizeJob, so check positions before
        // adding a variant.
        VerifyAccountPasswordJob.verifyAccountPassword(context, userName, null, null, password, locationAuthToken, callback).start();
    }

    @Override
    public void verifyMobilePassword(String mobile, String password, String locationAuthToken, VerifyAccountPasswordCallback callback) {
        // The mobile goes in the second identifier slot of this job.
        VerifyAccountPasswordJob.verifyAccountPassword(context, null, mobile, null, password, locationAuthToken, callback).start();
    }

    @Override
    public void verifyEmailPassword(String emailBasicName, String password, String locationAuthToken, VerifyAccountPasswordCallback callback) {
        // The email goes in the third identifier slot of this job.
        VerifyAccountPasswordJob.verifyAccountPassword(context, null, null, emailBasicName, password, locationAuthToken, callback).start();
    }

    @Override
    public void generateUserInfoTicket(String mobileToken, String locationAuthToken, GenerateUserInfoTicketCallback callback) {
        // Sends both tokens; nothing is cached.
        GenerateUserInfoTicketJob.generateUserInfoTicket(context, mobileToken, locationAuthToken, callback).start();
    }

    @Override
    public void loginByTicketAfterRegister(String ticket, String userToken, LoginByTicketAfterRegisterCallback callback) {
        // Caches userToken, not the ticket, under code 2.
        SaveService.cacheLoginInfo(2, userToken);
        LoginByTicketAfterRegisterJob.loginByTicketAfterRegister(context, ticket, userToken, callback).start();
    }

    @Override
    public void checkMobileRegister(String mobile, AbsApiCall<CheckMobileRegisterResponse> call) {
        // A read-only check; nothing is cached.
        CheckMobileRegisterApiThread.checkMobileRegister(context, mobile, call).start();
    }

    @Override
    public void getVcdAuthAccount(GetVcdAuthAccountCallback callback) {
        // None of the Vcd methods touch the login cache; each forwards its arguments to one job.
        GetVcdAuthAccountJob.getVcdAuthAccount(context, callback).start();
    }

    @Override
    public void switchVcdAccount(long accountId, Map extra, SwitchVcdAccountCallback switchVcdAccountCallback) {
        // accountId is a primitive long, so it cannot be null here.
        SwitchVcdAccountJob.switchVcdAccountJob(context, accountId, extra, switchVcdAccountCallback).start();
    }

    @Override
    public void getVcdLoginTicket(GetVcdLoginTicketCallback callback) {
        // Takes no arguments besides the callback.
        GetVcdLoginTicketJob.getVcdLoginTicket(context, callback).start();
    }

    @Override
    public void getVcdUserInfoByTicket(String ticket, Map extra, GetVcdAccountCallback responseCallback) {
        // ticket and extra are forwarded unchanged.
        GetVcdAccountByTicketJob.getVcdAccountByTicket(context, ticket, extra, responseCallback).start();
    }

    @Override
    public void vcdLoginByTicket(String ticket, Map extra, VcdLoginByTicketCallback callback) {
        // Same inputs as getVcdUserInfoByTicket, but it starts the Vcd login job.
        VcdLoginByTicketJob.loginByTicket(context, ticket, extra, callback).start();
    }

    @Override
    public void vcdAuthorize(Long accountId, Boolean isMultiLogin, String accessToken, VcdAuthorizeCallback callback) {
        // accountId and isMultiLogin are boxed types and may arrive null.
        VcdAuthorizeJob.vcdAuthorize(context, accountId, isMultiLogin, accessToken, callback).start();
    }

    @Override
    public void canAwemeQuickLogin(CanAwemeQuickLoginCallback callback) {
        // Takes no arguments besides the callback.
        CanAwemeQuickLoginJob.canAwemeQuickLogin(context, callback).start();
    }

    @Override
    public void canDeviceOneLogin(String uid, boolean useSecUid, String token, Integer loginType, Long liteLoginTime, String Info,
                                  CanDeviceOneLoginCallback callback) {
        // The caller supplies every identifier, and nothing is cached. The one-argument overload
        // below fills these same arguments from the saved record instead.
        CanDeviceOneLoginJob
            .canDeviceOneLogin(context, uid, useSecUid, token, loginType, liteLoginTime, Info, callback).start();
    }

    @Override
    public void canDeviceOneLogin(final CanDeviceOneLoginCallback callback) {
        // Builds the request from the latest saved login record, so it needs no input besides the
        // callback. Whatever happens, the callback receives either the job's result or one onError
        // call made here.
        BDAccountDelegate.getSaveAPI().queryLatest(new QueryCallback() {
            @Override
            public void onSuccess(LoginInfo info) {

                // info is read without a null check, so this code assumes queryLatest passes a
                // non-null record on success.
                int loginType = info.getType();
                // A stale one-login record is removed first, then the query is retried
                if (loginType == 7) {
                    // The retry relies on deleteLatest changing what queryLatest returns next. If
                    // latest types read 7, 7, 3, there are two deletes and three queries, and the
                    // job then starts with serverType(3).
                    SaveService.deleteLatest(new DeleteCallback() {
                        @Override
                        public void onSuccess() {
                            // Re-enters the whole method, so a fresh queryLatest runs rather than
                            // reusing info.
                            canDeviceOneLogin(callback);
                        }

                        @Override
                        public void onError(int errorCode, String detailErrorMsg) {
                            // Reports a failed delete as a CanDeviceOneLoginResponse built with
                            // false and 10035, carrying the store's error code and message.
                            CanDeviceOneLoginResponse response = new CanDeviceOneLoginResponse(false, 10035);
                            response.error = errorCode;
                            response.mDetailErrorMsg = detailErrorMsg;
                            callback.onError(response, errorCode);
                        }
                    });
                } else {
                    // The stored type is converted by LoginType.serverType before it is sent. The
                    // raw stored value is still what is compared with 7 and 6.
                    final int type = LoginType.serverType(loginType);
                    // Only type 6 records send their stored info string as extra; all others send
                    // null.
                    String extra = loginType == 6 ? info.getInfo() : null;

                    // getUid is converted with String.valueOf, so a uid of 12345 is sent as
                    // "12345". This value is used only when secUid is empty.
                    String uid = String.valueOf(info.getUid());
                    String secUid = info.getSecUid();
                    if (!TextUtils.isEmpty(secUid)) {
                        // A non-empty secUid wins and sets useSecUid to true. The token is always
                        // null on this path.
                        CanDeviceOneLoginJob.canDeviceOneLogin(context, secUid, true, null, type, info.getTime(), extra, callback).start();
                    } else {
                        CanDeviceOneLoginJob.canDeviceOneLogin(context, uid, false, null, type, info.getTime(), extra, callback).start();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String detailErrorMsg) {
                // A failed query produces the same response shape as a failed delete.
                CanDeviceOneLoginResponse response = new CanDeviceOneLoginResponse(false, 10035);
                response.error = errorCode;
                response.mDetailErrorMsg = detailErrorMsg;
                callback.onError(response, errorCode);
            }
        });
    }

    @Override
    public void deviceOneLoginContinue(String ticket, final DeviceOneLoginContinueCallback callback) {
        // Caches code 7 with no identifier. The one-argument lookups delete type 7 records when
        // they find one as the latest.
        SaveService.cacheLoginInfo(7, null);
        DeviceOneLoginContinueJob.deviceOneLoginContinue(context, ticket, callback).start();
    }

    @Override
    public void recentOneLogin(String uid, boolean useSecUid, String token, Integer loginType,
                               Long liteLoginTime, String info, final RecentOneLoginCallback callback) {
        SaveService.cacheLoginInfo(7, null);
        // The explicit overload writes code 7 before starting. The one-argument overload below
        // calls RecentOneLoginThread directly, so it skips this cache step.
        RecentOneLoginThread.recentOneLogin(context, uid, useSecUid, token, loginType, liteLoginTime, info, callback).start();
    }


    @Override
    public void recentOneLogin(final RecentOneLoginCallback callback) {
        // Same lookup, delete and retry flow as canDeviceOneLogin, but failures are reported as
        // UserApiResponse with 10037.
        BDAccountDelegate.getSaveAPI().queryLatest(new QueryCallback() {
            @Override
            public void onSuccess(LoginInfo info) {

                int loginType = info.getType();
                // A stale one-login record is removed first, then the query is retried
                if (loginType == 7) {
                    // Each retry round depends on deleteLatest removing the type 7 record that was
                    // just read.
                    SaveService.deleteLatest(new DeleteCallback() {
                        @Override
                        public void onSuccess() {
                            // Recurses into this one-argument method, not the explicit overload,
                            // so no code 7 record is written by the retry.
                            recentOneLogin(callback);
                        }

                        @Override
                        public void onError(int errorCode, String detailErrorMsg) {
                            // A delete failure becomes a UserApiResponse carrying the store's
                            // error code and message.
                            UserApiResponse response = new UserApiResponse(false, 10037);
                            response.error = errorCode;
                            response.mDetailErrorMsg = detailErrorMsg;
                            callback.onError(response, errorCode);
                        }
                    });
                } else {
                    // Converts the stored type with serverType; type 6 alone contributes its info
                    // string as extra.
                    final int type = LoginType.serverType(loginType);
                    String extra = loginType == 6 ? info.getInfo() : null;

                    String uid = String.valueOf(info.getUid());
                    String secUid = info.getSecUid();
                    if (!TextUtils.isEmpty(secUid)) {
                        // secUid takes priority over the numeric uid whenever it is non-empty, and
                        // the token stays null.
                        RecentOneLoginThread.recentOneLogin(context, secUid, true, null, type, info.getTime(), extra, callback).start();
                    } else {
                        RecentOneLoginThread.recentOneLogin(context, uid, false, null, type, info.getTime(), extra, callback).start();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String detailErrorMsg) {
                // Query errors follow the same response shape as delete errors.
                UserApiResponse response = new UserApiResponse(false, 10037);
                response.error = errorCode;
                response.mDetailErrorMsg = detailErrorMsg;
                callback.onError(response, errorCode);
            }
        });
    }

    @Override
    public void mobileAuthorize(String mobile, String password, String locationAuthToken, AccountAuthorizeCallback callback) {
        // AccountAuthorizeJob orders its identifier slots as mobile, user name, email.
        AccountAuthorizeJob.accountAuthorize(context, mobile, null, null, password, locationAuthToken, callback).start();
    }

    @Override
    public void usernameAuthorize(String userName, String password, String locationAuthToken, AccountAuthorizeCallback callback) {
        // The user name goes in the second slot of this job.
        AccountAuthorizeJob.accountAuthorize(context, null, userName, null, password, locationAuthToken, callback).start();
    }

    @Override
    public void emailAuthorize(String emailBasicName, String emailBasicPwd, String locationAuthToken, AccountAuthorizeCallback callback) {
        // The email goes in the third slot; emailBasicPwd fills the password slot.
        AccountAuthorizeJob.accountAuthorize(context, null, null, emailBasicName, emailBasicPwd, locationAuthToken, callback).start();
    }

    @Override
    public void removeAccount(String userInfo, AccountRemoveCallback callback) {
        // userInfo is forwarded as a string.
        AccountRemoveJob.removeAccount(context, userInfo, callback).start();
    }

    @Override
    public void userDeviceLogin(UserDeviceLoginCallback callback) {
        // Takes no arguments besides the callback.
        UserDeviceLoginJob.userDeviceLogin(context, callback).start();
    }

    @Override
    public void bindVisitorAccount(BindVisitorAccountCallback callback) {
        // Takes no arguments besides the callback.
        BindVisitorAccountJob.bindVisitorAccount(context, callback).start();
    }

    @Override
    public void mobileHasSetPassword(String phonecode, String phoneNumber, MobileHasSetPasswordCallback callback) {
        // Forwards phonecode and phoneNumber in that order.
        MobileHasSetPasswordJob.mobileHasSetPassword(context, phonecode, phoneNumber, callback).start();
    }

    @Override
    public void safeVerify(String code, String phoneCode, String phoneNumber, String secData, SafeVerifyCallback callback) {
        // secData is forwarded with the code and phone fields.
        SafeVerifyJob.safeVerify(context, code, phoneCode, phoneNumber, secData, callback).start();
    }

    @Override
    public void chainLogin(String code, String secTicket, Map extra, AbsApiCall<UserApiResponse> response) {
        // The AbsApiCall parameter is named response but acts as the callback.
        ChainLoginThread.chainLogin(context, code, secTicket, extra, response).start();
    }

    @Override
    public void canChainLogin(CanChainQuickLoginCallback callback) {
        // Takes no arguments besides the callback.
        CheckChainLoginThread.canChainLogin(context, callback).start();
    }

    @Override
    public void checkVisitorUpgrade(Map<String, String> data, CommonCallBack<CheckVisitorUpgradeResponse> callback) {
        // The data map goes to the job unchanged.
        CheckVisitorUpgradeJob.checkVisitorUpgrade(context, data, callback).start();
    }

    @Override
    public void maskMobileOneLogin(String ticket, Map<String, String> extra, CommonCallBack<UserApiResponse> callBack) {
        // The factory called is maskQuickLogin, not a name matching this method. Nothing is cached
        // even though it is a login path.
        MaskMobileOneLoginJob.maskQuickLogin(context, ticket, extra, callBack).start();
    }

}
