// Stand-in for the account SDK (com.bytedance.sdk.account): receives account events.
package com.bytedance.sdk.account.api;

public interface BDAccountEventListener {
    void onReceiveAccountEvent(BDAccountEvent event);
}
