package com.bytedance.em.lib.common.jsbridge.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

// 定义Handler接收的类型
@Target(allowedTargets = [AnnotationTarget.CLASS])
@Retention(AnnotationRetention.RUNTIME)
annotation class Handler(
    val action: String = "action",
    val callback: String = "cb",
    val data: String = "data",
    val invokeJsPrefix: String = "byteai", // 调用js方法前缀
    val urlPrefix: String = "em://byteai?" // 接收的url前缀
)
