// Stand-in for the account SDK (com.bytedance.sdk.account): a sign-in with e-mail and password, and the user it signed in.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class EmailLoginQueryObj extends MobileQueryObj implements IUserQueryObj {
    public String mEmail;
    public IBDAccountUserEntity mUserInfo;

    public EmailLoginQueryObj(String email) {
        mEmail = email;
    }

    @Override
    public IBDAccountUserEntity getUserInfo() {
        return mUserInfo;
    }
}
