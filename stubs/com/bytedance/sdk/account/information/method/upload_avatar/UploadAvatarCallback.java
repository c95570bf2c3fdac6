// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of an avatar upload.
package com.bytedance.sdk.account.information.method.upload_avatar;

import com.bytedance.sdk.account.CommonCallBack;

public abstract class UploadAvatarCallback extends CommonCallBack<UploadAvatarResponse> {
}
