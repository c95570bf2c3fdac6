// Stand-in for the outside analytics library's user-profile callback
// (com.bytedance.applog.profile.UserProfileCallback).
package com.bytedance.applog.profile;

public interface UserProfileCallback {
    void onSuccess();

    void onFail(int code);
}
