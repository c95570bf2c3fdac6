// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of a phone-and-code
// sign-in.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;

public abstract class QuickLoginCallback extends CommonCallBack<MobileApiResponse<QuickLoginQueryObj>> {
    public abstract void onSuccess(MobileApiResponse<QuickLoginQueryObj> response);

    public abstract void onError(MobileApiResponse<QuickLoginQueryObj> response, int error);
}
