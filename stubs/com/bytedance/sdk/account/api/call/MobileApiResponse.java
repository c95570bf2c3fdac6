// Stand-in for the account SDK (com.bytedance.sdk.account): the answer to a phone-number call,
// carrying the call's query object.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.mobile.query.MobileQueryObj;

public class MobileApiResponse<T extends MobileQueryObj> extends BaseApiResponse {
    public T mobileObj;

    public MobileApiResponse(boolean success, int error, T mobileObj) {
        super(success, error);
        this.mobileObj = mobileObj;
    }
}
