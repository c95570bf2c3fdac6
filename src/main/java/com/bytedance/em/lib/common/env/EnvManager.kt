/*
 * Picks the API base URL from the network mode each time it is read.
 */
package com.bytedance.em.lib.common.env

object EnvManager {
    val baseUrl: String
        get() = when (EnvConfig.netMode) {
            NetMode.MODE_QA_HTTP -> "http://em-api.example/"
            else -> ""
        }
}
