package com.bytedance.edu.pony.webview

import com.bytedance.edu.pony.utils.env.EnvProvider

/**
 * Returns a user-agent suffix that marks BOE or PPE with the environment value, checking BOE
 * first; otherwise it returns empty.
 */
fun getBrowserEnvUAAppend(): String {
    val env = EnvProvider.env
    return when {
        EnvProvider.isBoe -> " X-USE-BOE/1 X-TT-ENV/${env.value()}"
        EnvProvider.isPpe -> " X-USE-PPE/1 X-TT-ENV/${env.value()}"
        else -> return ""
    }
}
