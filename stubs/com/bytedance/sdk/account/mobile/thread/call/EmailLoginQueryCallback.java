// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of an e-mail sign-in.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailLoginQueryObj;

public abstract class EmailLoginQueryCallback extends CommonCallBack<MobileApiResponse<EmailLoginQueryObj>> {
}
