// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of an e-mail registration.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailRegisterQueryObj;

public abstract class EmailRegisterQueryCallback extends CommonCallBack<MobileApiResponse<EmailRegisterQueryObj>> {
}
