// Stand-in for the account SDK (com.bytedance.sdk.account): a request for an e-mail code.
package com.bytedance.sdk.account.mobile.query;

public class EmailSendCodeQueryObj extends MobileQueryObj {
    public String mEmail;

    public EmailSendCodeQueryObj(String email) {
        mEmail = email;
    }
}
