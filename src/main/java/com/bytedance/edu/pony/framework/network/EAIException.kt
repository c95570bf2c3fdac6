package com.bytedance.edu.pony.framework.network

/**
 * EAI 服务异常
 */
open class EAIException constructor(
    val code: Int,
    message: String = ""
) :
    RuntimeException(message)
