/*
 * Process-wide mutable switches for debug mode and the network environment.
 */
package com.bytedance.em.lib.common.env

object EnvConfig {
    var isDebug = true
    var netMode = NetMode.MODE_QA_HTTP
}
