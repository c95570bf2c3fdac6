// Stand-in for the account SDK's start (com.ss.android.account; vendor SDK not available). The
// sign-in service is not rebuilt: the configuration is kept for the process, and the account
// stand-in reads its host. The configuration's captcha hook is started here, as the SDK does.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;
import com.ss.android.account.dbtring.IBdTruing;

public final class TTAccountInit {
    private static volatile TTAccountConfig sConfig;

    private TTAccountInit() {
    }

    public static void init(TTAccountConfig config) {
        sConfig = config;
        IBdTruing bdTuring = config.getIBdTruing();
        if (bdTuring != null && !bdTuring.forceDisable()) {
            bdTuring.init(config.getApplicationContext());
        }
    }

    public static TTAccountConfig getConfig() {
        return sConfig;
    }
}
