// Stand-in for the account SDK (com.bytedance.sdk.account): whether an e-mail address is registered, as the answer's
// "is_registered" says.
package com.bytedance.sdk.account.mobile.query;

public class EmailCheckRegisterQueryObj extends MobileQueryObj {
    public String mEmail;

    public EmailCheckRegisterQueryObj(String email) {
        mEmail = email;
    }

    public boolean isEmailRegister() {
        return jsonResult != null && jsonResult.optBoolean("is_registered");
    }
}
