package com.bytedance.em.lib.common.jsbridge.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

// data参数注入-
@Target(allowedTargets = [AnnotationTarget.VALUE_PARAMETER])
@Retention(AnnotationRetention.RUNTIME)
annotation class DataParam(val key: String)
