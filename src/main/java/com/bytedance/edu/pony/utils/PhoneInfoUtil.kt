/*
 * Reads the SIM's country ISO code from TelephonyManager and upper-cases it; any Throwable is
 * logged and an empty string is returned.
 */
package com.bytedance.edu.pony.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.bytedance.common.utility.Logger

object PhoneInfoUtil {
    //获取sim卡所属地的方法
    fun getSimCountry(context: Context): String? {
        var simCountryIso = ""
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            simCountryIso = telephonyManager.simCountryIso
        } catch (e: Throwable) {
            Logger.w(
                "PhoneInfoUtil",
                "PhoneInfoUtil.getSimCountry: 15 ",
                e
            )
        }
        // Upper-casing uses the default locale, e.g. "cn" becomes "CN"; an empty code is returned
        // unchanged.
        if (!TextUtils.isEmpty(simCountryIso)) {
            return simCountryIso.toUpperCase()
        }
        return simCountryIso
    }

}
