package com.bytedance.em.lib.common.jsbridge.model

/**
 *  JsBridge 回调对象
 */
data class HandlerCallbackModel(
    val tag:Int,
    val data:Any? = null
)
