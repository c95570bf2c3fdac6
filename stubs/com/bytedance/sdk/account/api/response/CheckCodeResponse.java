// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to checking an e-mail code, with the ticket it
// hands out for the next step.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class CheckCodeResponse extends BaseApiResponse {
    public String ticket;

    public CheckCodeResponse(boolean success, int error) {
        super(success, error);
    }
}
