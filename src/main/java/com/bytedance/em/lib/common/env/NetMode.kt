/*
 * Integer codes naming network environments; EnvConfig.netMode holds one and EnvManager chooses
 * the base URL from it.
 */
package com.bytedance.em.lib.common.env

object NetMode {
    const val MODE_PROD_HTTPS = 101
    const val MODE_PROD_HTTP = 102
    const val MODE_UAT_HTTPS = 103
    const val MODE_UAT_HTTP = 104
    const val MODE_QA_HTTP = 121
    const val MODE_RD_HTTP = 141
    const val MODE_DEV_FIX = 161
}
