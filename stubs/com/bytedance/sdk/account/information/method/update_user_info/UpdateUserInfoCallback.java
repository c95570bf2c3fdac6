// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of a profile change.
package com.bytedance.sdk.account.information.method.update_user_info;

import com.bytedance.sdk.account.CommonCallBack;

public abstract class UpdateUserInfoCallback extends CommonCallBack<UpdateUserInfoResponse> {
}
