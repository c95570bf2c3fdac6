package com.bytedance.edu.pony.order

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.text.DecimalFormat

fun Int?.toPrice(): String {
    // Hotfix hook: a loaded patch may take over this function
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 11805)
    if (result.isSupported) {
        return result.result as String
    }

    return if (this == null) {
        ""
    } else {
        // Amounts are in hundredths: 1500 gives "15", 1234 gives "12.34", 5 gives "0.05"; null
        // gives an empty string.
        if (this % 100 == 0) {
            "${this / 100}"
        } else {
            String.format("%.2f", this / 100.0)
        }
    }
}

fun Int?.toPriceSeparated(): String {
    val result = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 11806)
    if (result.isSupported) {
        return result.result as String
    }

    return if (this == null) {
        ""
    } else {
        // Trailing zeros are dropped: 123450 gives "1,234.5", 150000 gives "1,500".
        val decimalFormat = DecimalFormat("#,###.##")
        val d = this / 100.0
        decimalFormat.format(d)
    }
}

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
