// Stand-in for the account SDK (com.bytedance.sdk.account): registering with e-mail and password.
package com.bytedance.sdk.account.mobile.query;

public class EmailRegisterQueryObj extends MobileQueryObj {
    public String mEmail;

    public EmailRegisterQueryObj(String email) {
        mEmail = email;
    }
}
