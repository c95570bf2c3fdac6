// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to an avatar upload, with the address of the stored image.
package com.bytedance.sdk.account.information.method.upload_avatar;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class UploadAvatarResponse extends BaseApiResponse {
    public String webUri;

    public UploadAvatarResponse(boolean success, int error) {
        super(success, error);
    }
}
