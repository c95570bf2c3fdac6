// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of a phone-and-password sign-in.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.mobile.query.LoginQueryObj;

public abstract class LoginQueryCallback extends CommonCallBack<MobileApiResponse<LoginQueryObj>> {
}
