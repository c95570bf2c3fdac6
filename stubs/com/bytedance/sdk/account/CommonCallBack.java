// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of a call to the sign-in service: the answer
// goes to onSuccess or onError; an answer that asks for a captcha first also goes to onNeedCaptcha
// (a picture captcha, its image in the response) or onNeedSecureCaptcha, which do nothing unless
// overridden.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public abstract class CommonCallBack<T extends BaseApiResponse> {
    public abstract void onSuccess(T response);

    public abstract void onError(T response, int error);

    public void onNeedCaptcha(T response, String captcha) {
    }

    public void onNeedSecureCaptcha(T response) {
    }
}
