// Stand-in for the account SDK (com.bytedance.sdk.account): a query object of a call that signs a user in.
package com.bytedance.sdk.account.mobile.query;

import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public interface IUserQueryObj {
    /** The user signed in, or null when the call did not sign anyone in. */
    IBDAccountUserEntity getUserInfo();
}
