/*
 * Turns a one-key authorization result into an account login. A successful authorization bundle
 * supplies the token and network type. These go to the account API's quick-auth login, whose
 * outcome is forwarded to onLoginSuccess or onLoginError. An authorization failure skips the
 * network call and goes to onLoginError after handleAuthorizeError. Once cancel() sets the
 * volatile flag, both entry points return early, and cancel() also cancels the pending login
 * callback if one exists.
 */
package com.bytedance.sdk.account.platform;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.callback.LoginByTicketCallback;
import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.platform.base.AuthorizeErrorResponse;

import org.json.JSONObject;

/**
 * 一键认证登录adapter
 */
public abstract class OnekeyLoginAdapter extends OnekeyBaseAdapter implements IOnekeyLoginAdapter {

    private Context mContext;

    private LoginByTicketCallback mCallback;

    protected IBDAccountAPI accountApi;

    private String mToken;
    private String mFrom;

    public OnekeyLoginAdapter(Context context) {
        mContext = context.getApplicationContext();
        accountApi  = BDAccountDelegate.createBDAccountApi(mContext);
        isCancel = false;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        if (isCancel) {
            return;
        }

        parseData(bundle);
        // A fresh callback replaces mCallback on each success, so cancel() reaches the most recent
        // request; login errors are mapped using the network type read from this bundle.
        mCallback = new LoginByTicketCallback() {
            @Override
            public void onSuccess(LoginByTicketResponse response) {
                onLoginSuccess(response);
            }

            @Override
            public void onError(LoginByTicketResponse response, int error) {
                onLoginError(getLoginErrorResponse(response, mFrom));
            }
        };
        accountApi.quickAuthlogin(mToken, mFrom, null, mCallback);
    }

    @Override
    public final void onError(AuthorizeErrorResponse errorResponse) {
        if (isCancel) {
            return;
        }
        handleAuthorizeError(errorResponse);
        onLoginError(errorResponse);
    }

    private volatile boolean isCancel;

    public void cancel() {
        isCancel = true;
        if (mCallback != null) {
            mCallback.cancel();
        }
    }

    private void parseData(Bundle bundle) {
        mToken = bundle.getString("access_token");
        mFrom = bundle.getString("net_type");
    }

    @Override
    public JSONObject onSendEvent() {
        return null;
    }
}
