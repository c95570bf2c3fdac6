// Stand-in for the account SDK (com.bytedance.sdk.account): the common part of a server answer.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;
    public String mDetailErrorMsg;
    /** The service's api number of the call that answered. */
    public int api;
    /** Set when the answer asks for a picture captcha before the call can go on. */
    public boolean mNeedPicCaptcha;

    public BaseApiResponse(boolean success, int error) {
        this.success = success;
        this.error = error;
    }

    public boolean needPicCaptcha() {
        return mNeedPicCaptcha;
    }
}
