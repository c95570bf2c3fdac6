// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to checking an SMS code.
package com.bytedance.sdk.account.api.call;

public class ValidateCodeResponse extends BaseApiResponse {
    public ValidateCodeResponse(boolean success, int error) {
        super(success, error);
    }
}
