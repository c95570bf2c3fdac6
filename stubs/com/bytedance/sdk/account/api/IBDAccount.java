// Stand-in for the account SDK (com.bytedance.sdk.account): the local sign-in state.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public interface IBDAccount {
    void addListener(BDAccountEventListener listener);

    boolean isLogin();

    void setLogin(boolean login);

    long getUserId();

    /** The session of the signed-in user, or "" when signed out. */
    String getSessionKey();

    String getUserMobile();

    /** The signed-in user's record, or null when signed out. */
    IBDAccountUserEntity getUserInfo();

    boolean isVisitorAccount();
}
