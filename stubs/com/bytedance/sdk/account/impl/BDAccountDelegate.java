// Stand-in for the account SDK (com.bytedance.sdk.account): the sign-in state, kept in
// SharedPreferences, and the server calls. There is no sign-in server here: every server call
// answers with an error, so nobody gets signed in through it.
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

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BDAccountDelegate {
    /** Error code of every server call: no sign-in service is reachable. */
    public static final int ERROR_NO_SERVICE = -1;
    private static final String NO_SERVICE_MSG = "sign-in service is not available";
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
        return new Api(instance(context));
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

        @Override
        public boolean isVisitorAccount() {
            return false;
        }
    }

    private static class Api implements IBDAccountAPI {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final IBDAccount account;

        Api(IBDAccount account) {
            this.account = account;
        }

        @Override
        public void sendCodeForLogin(String mobile, final SendCodeCallback callback) {
            final MobileApiResponse<SendCodeQueryObj> response =
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new SendCodeQueryObj(mobile));
            response.errorMsg = NO_SERVICE_MSG;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(response, ERROR_NO_SERVICE);
                }
            });
        }

        @Override
        public void quickLogin(String mobile, String code, String captcha, final QuickLoginCallback callback) {
            final MobileApiResponse<QuickLoginQueryObj> response =
                    new MobileApiResponse<>(false, ERROR_NO_SERVICE, new QuickLoginQueryObj(mobile, code));
            response.errorMsg = NO_SERVICE_MSG;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(response, ERROR_NO_SERVICE);
                }
            });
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
