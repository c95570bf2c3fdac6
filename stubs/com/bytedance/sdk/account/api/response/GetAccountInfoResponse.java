// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to a request for the account's user info.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.user.IBDAccountUserEntity;

public class GetAccountInfoResponse extends BaseApiResponse {
    private final IBDAccountUserEntity userInfo;

    public GetAccountInfoResponse(boolean success, int error, IBDAccountUserEntity userInfo) {
        super(success, error);
        this.userInfo = userInfo;
    }

    public IBDAccountUserEntity getUserInfo() {
        return userInfo;
    }
}
