// Stand-in for the account SDK (com.bytedance.sdk.account): the common part of a phone or e-mail call's query object:
// the raw answer, the picture captcha the service asked for, and the token of an account whose
// closing may still be cancelled.
package com.bytedance.sdk.account.mobile.query;

import org.json.JSONObject;

public class MobileQueryObj {
    public JSONObject jsonResult;
    public String mErrorCaptcha;
    public String mCancelToken;
}
