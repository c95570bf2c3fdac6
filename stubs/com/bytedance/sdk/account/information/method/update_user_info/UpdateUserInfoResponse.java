// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to a profile change: the profile as it now stands,
// the changes still under review, and the raw answer.
package com.bytedance.sdk.account.information.method.update_user_info;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.information.method.update_user_info.data.AuditInfo;
import com.bytedance.sdk.account.information.method.update_user_info.data.UserInfo;

import org.json.JSONObject;

public class UpdateUserInfoResponse extends BaseApiResponse {
    public UserInfo currentInfo;
    public AuditInfo pgcAuditInfo;
    public AuditInfo verifiedAuditInfo;
    public JSONObject data;

    public UpdateUserInfoResponse(boolean success, int error) {
        super(success, error);
    }
}
