// Stand-in for the account SDK (com.ss.android.account; vendor SDK not available): the security
// hook that the SDK starts before its calls; true when it is ready.
package com.ss.android.account.sec;

import android.content.Context;

public interface IAccountSec {
    boolean init(Context context);
}
