// Stand-in for the account SDK (com.ss.android.account; vendor SDK not available): the captcha
// hook that the SDK calls when the server asks for a verification.
package com.ss.android.account.dbtring;

import android.content.Context;

public interface IBdTruing {
    boolean init(Context context);

    boolean forceDisable();

    void showVerifyDialog(int challengeCode, IAccountBdTuringCallback callback);

    interface IAccountBdTuringCallback {
        void onSuccess();

        void onFail();
    }
}
