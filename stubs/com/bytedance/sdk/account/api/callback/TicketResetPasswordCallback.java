// Stand-in for the account SDK (com.bytedance.sdk.account): the outcome of setting a new password with a ticket.
package com.bytedance.sdk.account.api.callback;

import com.bytedance.sdk.account.CommonCallBack;
import com.bytedance.sdk.account.api.response.TicketResetPasswordResponse;

public abstract class TicketResetPasswordCallback extends CommonCallBack<TicketResetPasswordResponse> {
}
