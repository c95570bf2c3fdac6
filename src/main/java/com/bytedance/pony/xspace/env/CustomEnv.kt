/*
 * Staging hosts from NonProductEnv, with the persisted customEnv value as its environment value.
 */
package com.bytedance.pony.xspace.env

class CustomEnv : NonProductEnv() {
    override fun value(): String {
        return customEnv!!
    }

    override fun ordId(): Int {
        return IEnv.ORD_CUSTOM
    }
}
