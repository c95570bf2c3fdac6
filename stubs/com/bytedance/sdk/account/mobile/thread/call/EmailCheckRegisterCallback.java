// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of asking whether an e-mail is registered.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailCheckRegisterQueryObj;

public abstract class EmailCheckRegisterCallback extends CommonCallBack<MobileApiResponse<EmailCheckRegisterQueryObj>> {
}
