// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of cancelling the closing of an account.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.response.CancelCloseAccountResponse;

public abstract class CancelCloseAccountCallback extends CommonCallBack<CancelCloseAccountResponse> {
}
