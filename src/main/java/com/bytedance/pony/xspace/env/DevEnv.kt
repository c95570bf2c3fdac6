/*
 * Staging hosts with the dev ord and the dev environment value.
 */
package com.bytedance.pony.xspace.env

class DevEnv : NonProductEnv() {
    override fun ordId(): Int {
        return IEnv.ORD_DEV
    }

    override fun value(): String {
        return IEnv.PARAM_ENV_DEV
    }
}
