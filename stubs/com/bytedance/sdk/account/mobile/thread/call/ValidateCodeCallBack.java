// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of checking an SMS code.
package com.bytedance.sdk.account.mobile.thread.call;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.call.ValidateCodeResponse;

public abstract class ValidateCodeCallBack extends CommonCallBack<ValidateCodeResponse> {
}
