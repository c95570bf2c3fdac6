// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of a request for a new picture captcha.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.RefreshCaptchaQueryObj;

public abstract class RefreshCaptchaCallback extends CommonCallBack<MobileApiResponse<RefreshCaptchaQueryObj>> {
}
