package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

import org.json.JSONObject

/**
 * 确认再次执行的事件
 */
class CJPayConfirmAgainEvent(val params: JSONObject) : BaseEvent()
