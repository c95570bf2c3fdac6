/*
 * Response-level subtype of EAIException; SyncBodyCallAdapter rethrows it as it is instead of
 * wrapping it.
 */
package com.bytedance.pony.middleware.network

class EAIResponseException(code: Int, message: String = "") : EAIException(code,message)
