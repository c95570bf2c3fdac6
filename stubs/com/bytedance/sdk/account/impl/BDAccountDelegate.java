// Stand-in for the account SDK (com.bytedance.sdk.account): the sign-in state, kept in
// SharedPreferences, and its two phone-number calls (send the SMS code, sign in with it), which go
// to the passport paths of the configured host (TTAccountConfig.host()) over OkHttp, through the
// local backend's routing setting. The local backend holds the users that may sign in.
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.bytedance.sdk.account.api.IBDAccount;
import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.AbsApiCall;
import com.bytedance.sdk.account.api.call.LogoutApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.bytedance.pony.localserver.BackendRouting;
import com.ss.android.account.TTAccountInit;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BDAccountDelegate {
    /** Error code of a call that got no answer from the sign-in service. */
    public static final int ERROR_NO_SERVICE = -1;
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
                editor.remove("user_id").remove("mobile");
            }
            editor.apply();
        }

        @Override
        public long getUserId() {
            return sp.getLong("user_id", 0L);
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

        void signIn(long userId, String mobile) {
            sp.edit().putBoolean("is_login", true).putLong("user_id", userId).putString("mobile", mobile).apply();
        }

        @Override
        public boolean isVisitorAccount() {
            return false;
        }
    }

    private static class Api implements IBDAccountAPI {
        private static final OkHttpClient HTTP = new OkHttpClient.Builder().addInterceptor(new BackendRouting()).build();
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
        private void call(final String path, final FormBody form, final MobileApiResponse<?> response, final Runnable done) {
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
                            if (response.success && response.mobileObj instanceof QuickLoginQueryObj) {
                                QuickLoginQueryObj login = (QuickLoginQueryObj) response.mobileObj;
                                login.mUserInfo = new IBDAccountUserEntity(data.optLong("user_id"), login.mMobile);
                                account.signIn(login.mUserInfo.userId, login.mMobile);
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
            // signing out needs no server answer here: the local state is cleared
            account.setLogin(false);
            final LogoutApiResponse response = new LogoutApiResponse(true, 0);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(response);
                }
            });
        }
    }
}
