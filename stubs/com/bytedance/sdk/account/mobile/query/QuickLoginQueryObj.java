// Stand-in for the account SDK (com.bytedance.sdk.account): a sign-in with phone and code, and the
// user it signed in.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class QuickLoginQueryObj extends MobileQueryObj implements IUserQueryObj {
    public String mMobile;
    public String mCode;
    public IBDAccountUserEntity mUserInfo;

    public QuickLoginQueryObj(String mobile, String code) {
        mMobile = mobile;
        mCode = code;
    }

    @Override
    public IBDAccountUserEntity getUserInfo() {
        return mUserInfo;
    }
}
