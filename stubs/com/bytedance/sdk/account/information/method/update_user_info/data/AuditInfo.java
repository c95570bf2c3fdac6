// Stand-in for the account SDK (com.bytedance.sdk.account): profile changes under review: the fields sent, whether the
// review is still running, and when they were last changed.
package com.bytedance.sdk.account.information.method.update_user_info.data;

import org.json.JSONObject;

public class AuditInfo {
    private final long lastUpdateTime;
    private final boolean auditing;
    private final UserInfo auditInfo;

    public AuditInfo(long lastUpdateTime, boolean auditing, UserInfo auditInfo) {
        this.lastUpdateTime = lastUpdateTime;
        this.auditing = auditing;
        this.auditInfo = auditInfo;
    }

    /** The fields of a "last_update_time", "is_auditing", "audit_info" JSON object. */
    public static AuditInfo fromJson(JSONObject json) {
        JSONObject info = json.optJSONObject("audit_info");
        return new AuditInfo(json.optLong("last_update_time"), json.optBoolean("is_auditing"),
                info == null ? null : UserInfo.fromJson(info));
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isAuditing() {
        return auditing;
    }

    public UserInfo getAuditInfo() {
        return auditInfo;
    }
}
