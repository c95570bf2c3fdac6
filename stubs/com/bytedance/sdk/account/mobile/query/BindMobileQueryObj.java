// Stand-in for the account SDK (com.bytedance.sdk.account): binding a phone number to the account.
package com.bytedance.sdk.account.mobile.query;

public class BindMobileQueryObj extends MobileQueryObj {
    public String mMobile;

    public BindMobileQueryObj(String mobile) {
        mMobile = mobile;
    }
}
