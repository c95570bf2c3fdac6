/*
 * Plain value holder for three Long counts describing remaining and soon-expiring tickets, each
 * defaulting to zero.
 */
package com.bytedance.edu.pony.order.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class BaseSchoolHourTicket(
    val left_ticket_num: Long = 0,
    val will_expire_ticket_num: Long = 0,
    val will_expire_time: Long = 0L
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
