// Stand-in for the account SDK (com.bytedance.sdk.account): the signed-in user's record.
package com.bytedance.sdk.account.user;

public class IBDAccountUserEntity {
    public long userId;
    public String mobile;
    public int countryCode;
    public String email;
    public boolean isNewUser;
    public String secUserId;
    public boolean hasPassword;
    public String sessionKey;

    public IBDAccountUserEntity(long userId, String mobile) {
        this.userId = userId;
        this.mobile = mobile;
    }
}
