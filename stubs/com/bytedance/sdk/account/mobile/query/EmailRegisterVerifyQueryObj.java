// Stand-in for the account SDK (com.bytedance.sdk.account): checking the code of an e-mail registration.
package com.bytedance.sdk.account.mobile.query;

public class EmailRegisterVerifyQueryObj extends MobileQueryObj {
    public String mEmail;

    public EmailRegisterVerifyQueryObj(String email) {
        mEmail = email;
    }
}
