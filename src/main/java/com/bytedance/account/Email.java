/*
 * Bridges Flutter method-channel calls for email-based account actions to the account SDK. Each
 * handler reads named arguments from the MethodCall, starts one asynchronous SDK request, and
 * passes the callback's outcome to ResultWrapper, which answers the same MethodChannel.Result.
 * Success goes through ResultWrapper.sendSuccess. Error, picture-captcha and secure-captcha
 * outcomes go through ResultWrapper.sendError, so Dart receives a captcha demand as an ordinary
 * error whose details describe it. Each Result is captured by its own anonymous callback, and
 * Flutter allows a Result to be answered only once.
 */
package com.bytedance.account;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.callback.CancelCloseAccountCallback;
import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.api.response.CancelCloseAccountResponse;
import com.bytedance.sdk.account.api.response.CheckCodeResponse;
import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse;
import com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.EmailCheckRegisterCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class Email {
    /**
     * SDK entry point used by every handler; all requests in this class go through it.
     */
    IBDAccountAPI api;
    BDAccountPlugin plugin;

    Email(IBDAccountAPI api, BDAccountPlugin plugin) {
        this.api = api;
        this.plugin = plugin;
    }

    /**
     * Registers a new account from "email", "password", "emailCode" and "recaptchaToken". An
     * argument absent on the Dart side arrives as null and is forwarded to the SDK unchanged. On
     * success the reply carries success, sessionKey, userID and an extras map, plus userInfo when
     * the response object exposes a user.
     */
    void registerWithEmail(final MethodCall call, final MethodChannel.Result result) {
        final String email = (String)call.argument("email");
        final String password = (String)call.argument("password");
        final String emailCode = (String)call.argument("emailCode");
        final String recaptchaToken = (String)call.argument("recaptchaToken");

        // The anonymous callback captures result, so whichever SDK branch fires is the one that
        // completes the Dart call.
        this.api.registerWithEmail(email, password, emailCode, recaptchaToken, new EmailRegisterQueryCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailRegisterQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailRegisterQueryObj> response, int i) {
                if (response.needPicCaptcha()) {
                    response.mobileObj.jsonResult.optString("captcha");
                }
                // sendError checks needPicCaptcha itself and decodes the captcha image into the
                // error details, so the image reaches Dart through that call.
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailRegisterQueryObj> response, String codeTicket) {
                // The base-class handler runs first; the captcha demand is then reported to Dart
                // as an error whose details can include the decoded captcha image bytes.
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterQueryObj> response) {
                // A secure-captcha demand is also turned into an error reply; a captcha image is
                // attached only if the response also reports needPicCaptcha.
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Reads "cancelToken" and asks the SDK to cancel a pending account closure. Only the success
     * and error hooks are overridden, so any other callback hook keeps the SDK's default
     * behaviour.
     */
    void cancelCloseAccount(final MethodCall call, final MethodChannel.Result result) {
        final String cancelToken = (String)call.argument("cancelToken");

        this.api.cancelCloseAccountWithToken(cancelToken, new CancelCloseAccountCallback() {
            @Override
            public void onSuccess(CancelCloseAccountResponse response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(CancelCloseAccountResponse response, int error) {
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Password login by email. The optional "captcha" argument is forwarded as is, so a call made
     * after a captcha error can include an answer.
     */
    void loginWithEmail(final MethodCall call, final MethodChannel.Result result) {
        final String email = (String)call.argument("email");
        final String password = (String)call.argument("password");
        final String captcha = (String)call.argument("captcha");

        api.loginWithEmail(email, password, captcha, new EmailLoginQueryCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailLoginQueryObj> mobileApiResponse) {
                // sendSuccess reads the session key and user ID from the SDK's shared account
                // delegate rather than from this response.
                ResultWrapper.sendSuccess(result, mobileApiResponse);
            }

            @Override
            public void onError(MobileApiResponse<EmailLoginQueryObj> mobileApiResponse, int error) {
                ResultWrapper.sendError(result, mobileApiResponse);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailLoginQueryObj> response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailLoginQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Checks a code emailed to "email". Because sendSuccess treats CheckCodeResponse specially, a
     * successful check replies with a ticket field alongside success, sessionKey and userID.
     */
    void checkEmailCode(final MethodCall call, final MethodChannel.Result result) {
        final String email = (String)call.argument("email");
        final String emailCode = (String)call.argument("emailCode");
        final Integer codeType = (Integer)call.argument("codeType");

        api.emailCheckCode(email, emailCode, codeType, null, null, new CheckCodeCallback() {
            @Override
            public void onSuccess(CheckCodeResponse response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(CheckCodeResponse response, int error) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(CheckCodeResponse response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(CheckCodeResponse response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Sets a new password authorised by "ticket" rather than by the old password. Both captcha
     * demands and plain errors end in the same sendError reply.
     */
    void resetPasswordByTicket(final MethodCall call, final MethodChannel.Result result) {
        final String password = (String)call.argument("password");
        final String ticket = (String)call.argument("ticket");

        api.emailTicketResetPassword(password, ticket, null, null, new TicketResetPasswordCallback() {
            @Override
            public void onSuccess(TicketResetPasswordResponse response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(TicketResetPasswordResponse response, int error) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(TicketResetPasswordResponse response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(TicketResetPasswordResponse response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Requests an emailed code. The SDK call takes captcha before password, the reverse of the
     * order they are read here, so swapping them at the call would silently send the wrong values.
     */
    void sendEmailCode(final MethodCall call, final MethodChannel.Result result) {
        final String email = (String)call.argument("email");
        final String password = (String)call.argument("password");
        final String captcha = (String)call.argument("captcha");
        final Integer codeType = (Integer)call.argument("codeType");
        final String jumpUrl = (String)call.argument("jumpUrl");

        api.emailSendCode(email, captcha, password, codeType, jumpUrl, null, null, new EmailSendCodeCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailSendCodeQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailSendCodeQueryObj> response, int error) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailSendCodeQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailSendCodeQueryObj> response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Asks whether "email" already has an account. The response object is an
     * EmailCheckRegisterQueryObj, so sendSuccess puts is_register into the extras map. For
     * example, the reply is {success: true, sessionKey, userID, extras: {is_register: true}} for a
     * registered address.
     */
    void checkEmailRegister(final MethodCall call, final MethodChannel.Result result) {
        final String email = (String)call.argument("email");
        api.emailCheckRegister(email, null, null, new EmailCheckRegisterCallback() {

            @Override
            public void onSuccess(MobileApiResponse<EmailCheckRegisterQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailCheckRegisterQueryObj> response, int error) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailCheckRegisterQueryObj> response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailCheckRegisterQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Checks an emailed registration code through emailRegisterVerify. It reads the same three
     * arguments as checkEmailCode, but the reply is a MobileApiResponse, so it carries an extras
     * map instead of a ticket.
     */
    void verifyEmailRegister(final MethodCall call, final MethodChannel.Result result) {
        final String email = (String)call.argument("email");
        final String emailCode = (String)call.argument("emailCode");
        final Integer codeType = (Integer)call.argument("codeType");
        api.emailRegisterVerify(email, emailCode, codeType, null, null, new EmailRegisterVerifyCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailRegisterVerifyQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailRegisterVerifyQueryObj> response, int error) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }
        });
    }

    /**
     * Uses the same arguments, callback type and reply handling as verifyEmailRegister but calls
     * emailRegisterVerifyLogin. Whether the reply carries userInfo depends on the returned object
     * implementing IUserQueryObj.
     */
    void verifyEmailRegisterLogin(final MethodCall call, final MethodChannel.Result result) {
        final String email = (String)call.argument("email");
        final String emailCode = (String)call.argument("emailCode");
        final Integer codeType = (Integer)call.argument("codeType");
        api.emailRegisterVerifyLogin(email, emailCode, codeType, null, null, new EmailRegisterVerifyCallback() {
            @Override
            public void onSuccess(MobileApiResponse<EmailRegisterVerifyQueryObj> response) {
                ResultWrapper.sendSuccess(result, response);
            }

            @Override
            public void onError(MobileApiResponse<EmailRegisterVerifyQueryObj> response, int error) {
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedSecureCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response) {
                super.onNeedSecureCaptcha(response);
                ResultWrapper.sendError(result, response);
            }

            @Override
            public void onNeedCaptcha(MobileApiResponse<EmailRegisterVerifyQueryObj> response, String codeTicket) {
                super.onNeedCaptcha(response, codeTicket);
                ResultWrapper.sendError(result, response);
            }
        });
    }
}
