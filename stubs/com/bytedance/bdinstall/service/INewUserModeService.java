// Stand-in for the outside device-registration library's new-user mode service
// (com.bytedance.bdinstall.service.INewUserModeService); the app registers none.
package com.bytedance.bdinstall.service;

import android.content.Context;

public interface INewUserModeService {
    NUApi getApi();

    boolean isNewUserMode();

    void setNewUserMode(Context context, boolean isNewUser);
}
