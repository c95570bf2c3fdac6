// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to a sign-out.
package com.bytedance.sdk.account.api.call;

public class LogoutApiResponse extends BaseApiResponse {
    public LogoutApiResponse(boolean success, int error) {
        super(success, error);
    }
}
