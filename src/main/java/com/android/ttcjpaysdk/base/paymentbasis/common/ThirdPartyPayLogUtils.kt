/*
 * Reports a third-party payment failure to the monitor hook as JSON holding the pay type and
 * failure reason, under a fixed event name. Exceptions are swallowed, so reporting never throws.
 */
package com.android.ttcjpaysdk.base.paymentbasis.common

import com.android.ttcjpaysdk.base.CJPayCallBackCenter

import org.json.JSONObject

class ThirdPartyPayLogUtils {


    companion object {
        fun monitorPayFailure(payType: String, errorInfo: String) {
            try {
                val payTypeObj = JSONObject()
                payTypeObj.put("pay_type", payType)
                payTypeObj.put("failure_reason", errorInfo)
                CJPayCallBackCenter.getInstance().onMonitor("wallet_rd_thirdpartypay_failure_reason", payTypeObj)
            } catch (e: Exception) {
            }
        }
    }

}
