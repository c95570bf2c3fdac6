/*
 * Staging hosts with the test ord and the PARAM_ENV_TEST value.
 */
package com.bytedance.pony.xspace.env

class TestEnv : NonProductEnv() {
    override fun ordId(): Int {
        return IEnv.ORD_TEST
    }

    override fun value(): String {
        return IEnv.PARAM_ENV_TEST
    }
}
