// Stand-in for the account SDK (com.bytedance.sdk.account): a request for a login code.
package com.bytedance.sdk.account.mobile.query;

public class SendCodeQueryObj extends MobileQueryObj {
    public String mMobile;
    public int mRetryTime;

    public SendCodeQueryObj(String mobile) {
        mMobile = mobile;
    }
}
