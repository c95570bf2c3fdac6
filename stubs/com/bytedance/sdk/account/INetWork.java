// Stand-in for the account SDK (com.bytedance.sdk.account): the network that the app lends the
// SDK for its calls. The sign-in service is not rebuilt, so the stand-in SDK makes no calls
// through it.
package com.bytedance.sdk.account;

public interface INetWork {
}
