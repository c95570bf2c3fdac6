// Stand-in for the account SDK (com.bytedance.sdk.account): a sign-in with phone and password, and the user it signed in.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class LoginQueryObj extends MobileQueryObj implements IUserQueryObj {
    public String mMobile;
    public IBDAccountUserEntity mUserInfo;

    public LoginQueryObj(String mobile) {
        mMobile = mobile;
    }

    @Override
    public IBDAccountUserEntity getUserInfo() {
        return mUserInfo;
    }
}
