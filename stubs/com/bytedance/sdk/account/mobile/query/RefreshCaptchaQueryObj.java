// Stand-in for the account SDK (com.bytedance.sdk.account): a new picture captcha (Base64 image in mNewCaptcha).
package com.bytedance.sdk.account.mobile.query;

public class RefreshCaptchaQueryObj extends MobileQueryObj {
    public int mScenario;
    public String mNewCaptcha;

    public RefreshCaptchaQueryObj(int scenario) {
        mScenario = scenario;
    }
}
