// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.util): whether an outer app's payment must
// be handed to the older H5 cashier. That is decided by the pay service's settings, which are not
// here, so no merchant is degraded.
package com.android.ttcjpaysdk.util;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CJDegradeUtils {
    private static final CJDegradeUtils INSTANCE = new CJDegradeUtils();

    /** merchantId + "_" + appId pairs that the pay service's settings degrade; none are given. */
    private final Set<String> degradedMerchants = new HashSet<>();

    public static CJDegradeUtils getInstance() {
        return INSTANCE;
    }

    public boolean isOuterPayNeedDegrade(String merchantId, String appId) {
        return degradedMerchants.contains(merchantId + "_" + appId);
    }

    public void outerPayDegrade(Activity activity, Map<String, String> requestParams, int serverType, CJPayHostInfo hostInfo) {
        if (activity != null) {
            activity.finish();
        }
    }
}
