// Stand-in for the account SDK (com.bytedance.sdk.account): changing the account's phone number.
package com.bytedance.sdk.account.mobile.query;

public class ChangeMobileNumQueryObj extends MobileQueryObj {
    public String mMobile;

    public ChangeMobileNumQueryObj(String mobile) {
        mMobile = mobile;
    }
}
