// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of checking an e-mail registration code.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.EmailRegisterVerifyQueryObj;

public abstract class EmailRegisterVerifyCallback extends CommonCallBack<MobileApiResponse<EmailRegisterVerifyQueryObj>> {
}
