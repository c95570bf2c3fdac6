/*
 * Signals that an H5 page should close; isFromUploadId is true only when from equals
 * "pay_new_card".
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * 关闭h5页面事件
 */
class CJPayFinishH5ActivityEvent(val from: String = "") : BaseEvent() {
    companion object {
        const val ENTER_FROM_PAY_NEW_CARD = "pay_new_card"
    }

    fun isFromUploadId() = ENTER_FROM_PAY_NEW_CARD == from
}
