// Stand-in for the account SDK's full user record (com.ss.android.account.BDAccountUserEntity): the
// profile of the signed-in user and the other platforms bound to the account, by platform name.
package com.ss.android.account;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;
import com.ss.android.account.model2.BDAccountPlatformEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class BDAccountUserEntity extends IBDAccountUserEntity {
    public String avatarUrl;
    public int gender;
    public String userName;
    public String screenName;
    public String description;
    private final Map<String, BDAccountPlatformEntity> bindMap = new LinkedHashMap<>();

    public BDAccountUserEntity(long userId, String mobile) {
        super(userId, mobile);
    }

    public Map<String, BDAccountPlatformEntity> getBindMap() {
        return bindMap;
    }
}
