// Stand-in for the account SDK's configuration contract (com.ss.android; vendor SDK not
// available): what the app hands the SDK at start.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.utils.IMonitor;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;

public interface TTAccountConfig {
    Context getApplicationContext();

    IBdTruing getIBdTruing();

    boolean isSupportMultiLogin();

    IAccountSec getISec();

    String host();

    INetWork getNetwork();

    IMonitor getMonitor();

    boolean isSecureCaptchaEnabled();

    boolean isSaveLoginInfo();
}
