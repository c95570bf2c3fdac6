// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of binding a phone number.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.BindMobileQueryObj;

public abstract class BindMobileCallback extends CommonCallBack<MobileApiResponse<BindMobileQueryObj>> {
}
