// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of a request for the account's user info.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.response.GetAccountInfoResponse;

public abstract class GetAccountInfoCallback extends CommonCallBack<GetAccountInfoResponse> {
}
