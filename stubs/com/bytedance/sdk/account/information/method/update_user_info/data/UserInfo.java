// Stand-in for the account SDK (com.bytedance.sdk.account): the profile fields of a user: name, avatar and description.
package com.bytedance.sdk.account.information.method.update_user_info.data;

import org.json.JSONObject;

public class UserInfo {
    private final String name;
    private final String avatarUrl;
    private final String description;

    public UserInfo(String name, String avatarUrl, String description) {
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.description = description;
    }

    /** The fields of a "name", "avatar_url", "description" JSON object. */
    public static UserInfo fromJson(JSONObject json) {
        return new UserInfo(json.optString("name", null), json.optString("avatar_url", null),
                json.optString("description", null));
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }
}
