// Stand-in for the account SDK (com.bytedance.sdk.account): the calls that change the signed-in user's profile.
package com.bytedance.sdk.account.information;

import com.bytedance.sdk.account.information.method.update_user_info.UpdateUserInfoCallback;
import com.bytedance.sdk.account.information.method.upload_avatar.UploadAvatarCallback;

import java.util.Map;

public interface IBDInformationAPI {
    /** Uploads the image file at the path as the new avatar. */
    void uploadAvatar(String path, UploadAvatarCallback callback);

    /** Sets the profile fields given (name, avatar, description). */
    void updateUserInfo(Map<String, String> fields, Map<String, String> extraParams, UpdateUserInfoCallback callback);
}
