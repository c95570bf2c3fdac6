package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

//trade/create结果
class CJPayTradeCreateResultEvent(var result: Boolean, var errCode: String = "", var errMsg: String = "") : BaseEvent()
