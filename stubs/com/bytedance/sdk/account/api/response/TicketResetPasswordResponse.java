// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to setting a new password with a ticket.
package com.bytedance.sdk.account.api.response;

import com.bytedance.sdk.account.api.call.BaseApiResponse;

public class TicketResetPasswordResponse extends BaseApiResponse {

    public TicketResetPasswordResponse(boolean success, int error) {
        super(success, error);
    }
}
