// Stand-in for the account SDK's bound-platform record (com.ss.android.account.model2.BDAccountPlatformEntity):
// the platform's name and the user's id, nickname and avatar there.
package com.ss.android.account.model2;

public class BDAccountPlatformEntity {
    public String mName;
    public String mNickname;
    public String mAvatar;
    public String mPlatformUid;

    public BDAccountPlatformEntity(String name) {
        mName = name;
    }
}
