package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

//解绑银行卡成功事件
class CJPayUntiedBankCardSucceedEvent : BaseEvent()
