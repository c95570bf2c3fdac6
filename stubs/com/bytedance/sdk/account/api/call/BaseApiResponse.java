// Stand-in for the account SDK (com.bytedance.sdk.account): the common part of a server answer.
package com.bytedance.sdk.account.api.call;

public class BaseApiResponse {
    public boolean success;
    public int error;
    public String errorMsg;

    public BaseApiResponse(boolean success, int error) {
        this.success = success;
        this.error = error;
    }
}
