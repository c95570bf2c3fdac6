package com.bytedance.edu.pony.framework.network

/**
 * EAI 统一的错误信息返回
 */
class EAIResponseException constructor(
    code: Int,
    message: String = ""
) :
    EAIException(code, message)
