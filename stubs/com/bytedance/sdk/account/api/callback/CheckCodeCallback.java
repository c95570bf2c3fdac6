// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of checking an e-mail code.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.response.CheckCodeResponse;

public abstract class CheckCodeCallback extends CommonCallBack<CheckCodeResponse> {
}
