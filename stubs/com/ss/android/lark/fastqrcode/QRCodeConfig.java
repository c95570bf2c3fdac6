// Stand-in for the fast QR code scanner's config (com.ss.android.lark.fastqrcode, a vendor SDK
// no registry serves): the option is kept; the plain scanner has no block optimisation.
package com.ss.android.lark.fastqrcode;

public final class QRCodeConfig {
    public static boolean sIsUseBlockOptimization = false;

    private QRCodeConfig() {
    }
}
