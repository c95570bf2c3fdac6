// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to cancelling the closing of an account.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class CancelCloseAccountResponse extends BaseApiResponse {

    public CancelCloseAccountResponse(boolean success, int error) {
        super(success, error);
    }
}
