// Stand-in for the account SDK (com.bytedance.sdk.account): the sign-in state, kept in
// SharedPreferences, and its two phone-number calls (send the SMS code, sign in with it), which go
// to the passport paths of the configured host (TTAccountConfig.host()) over OkHttp, through the
// local backend's routing setting. The local backend holds the users that may sign in. The calls keep
// their cookies with TTNet's (SsRetrofitClient.COOKIES), as the SDK's calls go through the app's network,
// so the session that sign-in opens goes with the app's requests; logout ends it at /passport/user/logout/.
// The other account and profile calls (password and e-mail sign-in, binding, profile changes) go
// the same way to their /passport/user/ and /passport/email/ paths and end as the answer says; the
// account info is the signed-in user as the account holds it.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.ValidateCodeResponse;
import com.bytedance.sdk.account.api.callback.CancelCloseAccountCallback;
import com.bytedance.sdk.account.api.callback.CheckCodeCallback;
import com.bytedance.sdk.account.api.callback.GetAccountInfoCallback;
import com.bytedance.sdk.account.api.callback.TicketResetPasswordCallback;
import com.bytedance.sdk.account.api.response.CancelCloseAccountResponse;
import com.bytedance.sdk.account.api.response.CheckCodeResponse;
import com.bytedance.sdk.account.api.response.GetAccountInfoResponse;
import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse;
import com.bytedance.sdk.account.information.IBDInformationAPI;
import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoCallback;
import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoResponse;
import com.bytedance.sdk.account.information.method.update_user_info.data.AuditInfo;
import com.bytedance.sdk.account.information.method.update_user_info.data.UserInfo;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarResponse;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;
import com.bytedance.sdk.account.mobile.query.ChangeMobileNumQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailRegisterQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj;
import com.bytedance.sdk.account.mobile.query.EmailSendCodeQueryObj;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;
import com.bytedance.sdk.account.mobile.query.MobileQueryObj;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.BindMobileCallback;
import com.bytedance.sdk.account.mobile.thread.call.ChangeMobileNumCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailCheckRegisterCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailLoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailRegisterVerifyCallback;
import com.bytedance.sdk.account.mobile.thread.call.EmailSendCodeCallback;
import com.bytedance.sdk.account.mobile.thread.call.LoginQueryCallback;
import com.bytedance.sdk.account.mobile.thread.call.RefreshCaptchaCallback;
import com.bytedance.sdk.account.mobile.thread.call.ValidateCodeCallBack;
import com.ss.android.account.BDAccountUserEntity;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.bytedance.pony.localserver.BackendRouting;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;
import com.ss.android.account.TTAccountInit;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BDAccountDelegate {
    /** Error code of a call that got no answer from the sign-in service. */
    public static final int ERROR_NO_SERVICE = -1;
    /** Error code of asking for the account info while signed out. */
    public static final int ERROR_NOT_SIGNED_IN = -2;
    private static final String NO_SERVICE_MSG = "sign-in service is not reachable";
    private static volatile Account instance;

    public static IBDAccount instance(Context context) {
        if (instance == null) {
            synchronized (BDAccountDelegate.class) {
                if (instance == null) {
                    instance = new Account(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public static IBDAccountAPI createBDAccountApi(Context context) {
        return new Api((Account) instance(context));
    }

    public static IBDInformationAPI createInformationAPI(Context context) {
        return new Api((Account) instance(context));
    }

    private static class Account implements IBDAccount {
        private static final String SP = "bd_account_stand_in";
        private final SharedPreferences sp;
        private final CopyOnWriteArrayList<BDAccountEventListener> listeners = new CopyOnWriteArrayList<>();

        Account(Context context) {
            sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        }

        @Override
        public void addListener(BDAccountEventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public boolean isLogin() {
            return sp.getBoolean("is_login", false);
        }

        @Override
        public void setLogin(boolean login) {
            SharedPreferences.Editor editor = sp.edit().putBoolean("is_login", login);
            if (!login) {
                editor.remove("user_id").remove("mobile").remove("session_key");
            }
            editor.apply();
        }

        @Override
        public long getUserId() {
            return sp.getLong("user_id", 0L);
        }

        @Override
        public String getSessionKey() {
            return sp.getString("session_key", "");
        }

        @Override
        public String getUserMobile() {
            return sp.getString("mobile", "");
        }

        @Override
        public IBDAccountUserEntity getUserInfo() {
            if (!isLogin()) {
                return null;
            }
            return new IBDAccountUserEntity(getUserId(), getUserMobile());
        }

        void signIn(long userId, String mobile, String sessionKey) {
            sp.edit().putBoolean("is_login", true).putLong("user_id", userId).putString("mobile", mobile)
                    .putString("session_key", sessionKey).apply();
        }

        @Override
        public boolean isVisitorAccount() {
            return false;
        }
    }

    private static class Api implements IBDAccountAPI, IBDInformationAPI {
        private static final OkHttpClient HTTP = new OkHttpClient.Builder().cookieJar(SsRetrofitClient.COOKIES)
                .addInterceptor(new BackendRouting()).build();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Account account;

        Api(Account account) {
            this.account = account;
        }

        @Override
        public void sendCodeForLogin(final String mobile, final SendCodeCallback callback) {
            final MobileApiResponse<SendCodeQueryObj> response =
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new SendCodeQueryObj(mobile));
            call("/passport/mobile/send_code/v1/", new FormBody.Builder().add("mobile", mobile).build(), response,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (response.success) {
                                callback.onSuccess(response);
                            } else {
                                callback.onError(response, response.error);
                            }
                        }
                    });
        }

        @Override
        public void quickLogin(final String mobile, String code, String captcha, final QuickLoginCallback callback) {
            final MobileApiResponse<QuickLoginQueryObj> response =
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new QuickLoginQueryObj(mobile, code));
            call("/passport/mobile/sms_login/", new FormBody.Builder().add("mobile", mobile).add("code", code).build(), response,
                    new Runnable() {
                        @Override
                        public void run() {
                            if (response.success) {
                                callback.onSuccess(response);
                            } else {
                                callback.onError(response, response.error);
                            }
                        }
                    });
        }

        /**
         * Posts the form to the passport path; a "success" answer marks the response a success
         * (and, for a sign-in, signs the user in), any other its error. The callback runs on the
         * main thread.
         */
        private void call(final String path, final RequestBody form, final BaseApiResponse response, final Runnable done) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request = new Request.Builder().url("https://" + TTAccountInit.getConfig().host() + path).post(form).build();
                        try (Response answer = HTTP.newCall(request).execute()) {
                            JSONObject json = new JSONObject(answer.body().string());
                            JSONObject data = json.optJSONObject("data");
                            response.success = "success".equals(json.optString("message"));
                            response.error = response.success ? 0 : data == null ? ERROR_NO_SERVICE : data.optInt("error_code");
                            response.errorMsg = data == null ? null : data.optString("description", null);
                            if (data != null) {
                                read(response, data);
                            }
                        }
                    } catch (Exception e) {
                        response.errorMsg = NO_SERVICE_MSG;
                    }
                    mainHandler.post(done);
                }
            }, "account-call").start();
        }

        @Override
        public void logout(String logoutScene, Map extraParams, final AbsApiCall<LogoutApiResponse> callback) {
            final LogoutApiResponse response = new LogoutApiResponse(false, ERROR_NO_SERVICE);
            call("/passport/user/logout/", form("logout_from", logoutScene), response, new Runnable() {
                @Override
                public void run() {
                    if (response.success) {
                        account.setLogin(false);
                    }
                    callback.onResponse(response);
                }
            });
        }

        /** Takes what the answer's data holds into the response and its query object. */
        private void read(BaseApiResponse response, JSONObject data) {
            String captcha = data.optString("captcha", "");
            response.mNeedPicCaptcha = !response.success && !captcha.isEmpty();
            if (response instanceof MobileApiResponse) {
                MobileQueryObj query = ((MobileApiResponse<?>) response).mobileObj;
                query.jsonResult = data;
                query.mErrorCaptcha = captcha.isEmpty() ? null : captcha;
                query.mCancelToken = data.optString("cancel_token", null);
                if (query instanceof RefreshCaptchaQueryObj) {
                    ((RefreshCaptchaQueryObj) query).mNewCaptcha = query.mErrorCaptcha;
                } else if (response.success && query instanceof QuickLoginQueryObj) {
                    QuickLoginQueryObj login = (QuickLoginQueryObj) query;
                    login.mUserInfo = signIn(data, login.mMobile);
                } else if (response.success && query instanceof LoginQueryObj) {
                    LoginQueryObj login = (LoginQueryObj) query;
                    login.mUserInfo = signIn(data, login.mMobile);
                } else if (response.success && query instanceof EmailLoginQueryObj) {
                    EmailLoginQueryObj login = (EmailLoginQueryObj) query;
                    login.mUserInfo = signIn(data, data.optString("mobile", ""));
                    login.mUserInfo.email = login.mEmail;
                }
            } else if (response instanceof CheckCodeResponse) {
                ((CheckCodeResponse) response).ticket = data.optString("ticket", null);
            } else if (response instanceof UploadAvatarResponse) {
                ((UploadAvatarResponse) response).webUri = data.optString("web_uri", null);
            } else if (response instanceof UpdateUserInfoResponse) {
                UpdateUserInfoResponse update = (UpdateUserInfoResponse) response;
                update.data = data;
                JSONObject current = data.optJSONObject("current_info");
                update.currentInfo = current == null ? null : UserInfo.fromJson(current);
                JSONObject pgc = data.optJSONObject("pgc_audit_info");
                update.pgcAuditInfo = pgc == null ? null : AuditInfo.fromJson(pgc);
                JSONObject verified = data.optJSONObject("verified_audit_info");
                update.verifiedAuditInfo = verified == null ? null : AuditInfo.fromJson(verified);
            }
        }

        private IBDAccountUserEntity signIn(JSONObject data, String mobile) {
            IBDAccountUserEntity user = new IBDAccountUserEntity(data.optLong("user_id"), mobile);
            user.sessionKey = data.optString("session_key", "");
            user.isNewUser = data.optBoolean("new_user");
            account.signIn(user.userId, mobile, user.sessionKey);
            return user;
        }

        /**
         * Posts the body to the path and hands the answer to the callback on the main thread: a
         * success to onSuccess, an answer asking for a picture captcha to onNeedCaptcha, any other
         * to onError.
         */
        private <R extends BaseApiResponse> void request(String path, RequestBody body, final R response,
                                                         final CommonCallBack<R> callback) {
            call(path, body, response, new Runnable() {
                @Override
                public void run() {
                    if (response.success) {
                        callback.onSuccess(response);
                    } else if (response.needPicCaptcha()) {
                        String captcha = response instanceof MobileApiResponse
                                ? ((MobileApiResponse<?>) response).mobileObj.mErrorCaptcha : null;
                        callback.onNeedCaptcha(response, captcha);
                    } else {
                        callback.onError(response, response.error);
                    }
                }
            });
        }

        /** A form of the name and value pairs given; pairs whose value is null are left out. */
        private static FormBody form(Object... pairs) {
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] != null) {
                    builder.add(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]));
                }
            }
            return builder.build();
        }

        private static FormBody form(Map<String, String> fields) {
            FormBody.Builder builder = new FormBody.Builder();
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    if (field.getValue() != null) {
                        builder.add(field.getKey(), field.getValue());
                    }
                }
            }
            return builder.build();
        }

        @Override
        public void sendCode(String mobile, String captcha, int type, int bind, SendCodeCallback callback) {
            request("/passport/mobile/send_code/v1/", form("mobile", mobile, "captcha", captcha, "type", type, "bind", bind),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new SendCodeQueryObj(mobile)), callback);
        }

        @Override
        public void requestValidateSMSCode(String code, int type, boolean needTicket, int scene,
                                           Map<String, String> extraParams, ValidateCodeCallBack callback) {
            FormBody.Builder builder = new FormBody.Builder().add("code", code).add("type", String.valueOf(type))
                    .add("need_ticket", needTicket ? "1" : "0").add("scene", String.valueOf(scene));
            FormBody extra = form(extraParams);
            for (int i = 0; i < extra.size(); i++) {
                builder.add(extra.name(i), extra.value(i));
            }
            request("/passport/user/validate_code/", builder.build(), new ValidateCodeResponse(false, ERROR_NO_SERVICE), callback);
        }

        @Override
        public void login(String mobile, String password, String captcha, LoginQueryCallback callback) {
            request("/passport/user/login/", form("mobile", mobile, "password", password, "captcha", captcha),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new LoginQueryObj(mobile)), callback);
        }

        @Override
        public void changeMobileNum(String mobile, String code, String captcha, ChangeMobileNumCallback callback) {
            request("/passport/user/change_mobile/", form("mobile", mobile, "code", code, "captcha", captcha),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new ChangeMobileNumQueryObj(mobile)), callback);
        }

        @Override
        public void bindMobile(String mobile, String code, String password, String captcha, BindMobileCallback callback) {
            request("/passport/user/bind_mobile/", form("mobile", mobile, "code", code, "password", password, "captcha", captcha),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new BindMobileQueryObj(mobile)), callback);
        }

        @Override
        public void registerWithEmail(String email, String password, String code, String captchaToken,
                                      EmailRegisterQueryCallback callback) {
            request("/passport/email/register/", form("email", email, "password", password, "code", code, "captcha_token", captchaToken),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new EmailRegisterQueryObj(email)), callback);
        }

        @Override
        public void cancelCloseAccountWithToken(String cancelToken, CancelCloseAccountCallback callback) {
            request("/passport/user/cancel_close/", form("cancel_token", cancelToken),
                    new CancelCloseAccountResponse(false, ERROR_NO_SERVICE), callback);
        }

        @Override
        public void loginWithEmail(String email, String password, String captcha, EmailLoginQueryCallback callback) {
            request("/passport/email/login/", form("email", email, "password", password, "captcha", captcha),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new EmailLoginQueryObj(email)), callback);
        }

        @Override
        public void emailCheckCode(String email, String code, int type, String captcha, Map<String, String> extraParams,
                                   CheckCodeCallback callback) {
            request("/passport/email/check_code/", form("email", email, "code", code, "type", type, "captcha", captcha),
                    new CheckCodeResponse(false, ERROR_NO_SERVICE), callback);
        }

        @Override
        public void emailTicketResetPassword(String password, String ticket, String captcha, Map<String, String> extraParams,
                                             TicketResetPasswordCallback callback) {
            request("/passport/email/reset_password/", form("password", password, "ticket", ticket, "captcha", captcha),
                    new TicketResetPasswordResponse(false, ERROR_NO_SERVICE), callback);
        }

        @Override
        public void emailSendCode(String email, String captcha, String password, int type, String jumpUrl,
                                  String captchaToken, Map<String, String> extraParams, EmailSendCodeCallback callback) {
            request("/passport/email/send_code/", form("email", email, "captcha", captcha, "password", password, "type", type,
                            "jump_url", jumpUrl, "captcha_token", captchaToken),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new EmailSendCodeQueryObj(email)), callback);
        }

        @Override
        public void emailCheckRegister(String email, String captcha, Map<String, String> extraParams,
                                       EmailCheckRegisterCallback callback) {
            request("/passport/email/check_register/", form("email", email, "captcha", captcha),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new EmailCheckRegisterQueryObj(email)), callback);
        }

        @Override
        public void emailRegisterVerify(String email, String code, int type, String captcha, Map<String, String> extraParams,
                                        EmailRegisterVerifyCallback callback) {
            request("/passport/email/register_verify/", form("email", email, "code", code, "type", type, "captcha", captcha),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new EmailRegisterVerifyQueryObj(email)), callback);
        }

        @Override
        public void emailRegisterVerifyLogin(String email, String code, int type, String captcha,
                                             Map<String, String> extraParams, EmailRegisterVerifyCallback callback) {
            request("/passport/email/register_verify_login/", form("email", email, "code", code, "type", type, "captcha", captcha),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new EmailRegisterVerifyQueryObj(email)), callback);
        }

        @Override
        public void refreshCaptcha(int scenario, RefreshCaptchaCallback callback) {
            request("/passport/user/refresh_captcha/", form("scenario", scenario),
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new RefreshCaptchaQueryObj(scenario)), callback);
        }

        @Override
        public void getNewAccountInfo(String scene, final GetAccountInfoCallback callback) {
            BDAccountUserEntity user = null;
            if (account.isLogin()) {
                user = new BDAccountUserEntity(account.getUserId(), account.getUserMobile());
                user.sessionKey = account.getSessionKey();
            }
            final GetAccountInfoResponse response =
                    new GetAccountInfoResponse(user != null, user != null ? 0 : ERROR_NOT_SIGNED_IN, user);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (response.success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response, response.error);
                    }
                }
            });
        }

        @Override
        public void uploadAvatar(String path, UploadAvatarCallback callback) {
            File file = new File(path);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("avatar", file.getName(), RequestBody.create(file, MediaType.parse("image/*")))
                    .build();
            request("/passport/user/upload_avatar/", body, new UploadAvatarResponse(false, ERROR_NO_SERVICE), callback);
        }

        @Override
        public void updateUserInfo(Map<String, String> fields, Map<String, String> extraParams, UpdateUserInfoCallback callback) {
            request("/passport/user/update/", form(fields), new UpdateUserInfoResponse(false, ERROR_NO_SERVICE), callback);
        }
    }
}
