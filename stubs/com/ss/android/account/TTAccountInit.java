// Stand-in for the account SDK's start (com.ss.android.account; vendor SDK not available). The
// sign-in service is not rebuilt: the configuration is kept for the process, and the account
// stand-in reads its host.
package com.ss.android.account;

import com.ss.android.TTAccountConfig;

public final class TTAccountInit {
    private static volatile TTAccountConfig sConfig;

    private TTAccountInit() {
    }

    public static void init(TTAccountConfig config) {
        sConfig = config;
    }

    public static TTAccountConfig getConfig() {
        return sConfig;
    }
}
