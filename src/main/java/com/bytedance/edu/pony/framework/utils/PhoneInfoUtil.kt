/*
 * Returns the SIM's country ISO code in upper case, for example "us" becomes "US". It returns an
 * empty string when the code is empty or reading it throws.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.bytedance.common.utility.Logger
import java.util.Locale

object PhoneInfoUtil {
    fun getSimCountry(context: Context): String = try {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tm.simCountryIso
    } catch (e: Throwable) {
        Logger.w("PhoneInfoUtil", "PhoneInfoUtil.getSimCountry: 15 ", e)
        ""
    }.let {
        if (!TextUtils.isEmpty(it)) {
            it.uppercase(Locale.getDefault())
        } else ""
    }
}
