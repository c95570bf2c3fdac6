/*
 * Staging hosts from NonProductEnv, ordId 2, and X-TT-ENV value "prod".
 */
package com.bytedance.edu.pony.utils.env

class TestEnv : NonProductEnv() {

    override fun ordId(): Int {
        return 2
    }

    override fun value(): String {
        return "prod"
    }
}
