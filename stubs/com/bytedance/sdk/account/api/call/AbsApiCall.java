// Stand-in for the account SDK (com.bytedance.sdk.account): receives a server answer.
package com.bytedance.sdk.account.api.call;

public abstract class AbsApiCall<T> {
    public abstract void onResponse(T response);
}
