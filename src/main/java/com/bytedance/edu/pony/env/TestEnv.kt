/*
 * Test environment on staging hosts with ordinal 2 that still sends env value prod.
 */
package com.bytedance.edu.pony.env

class TestEnv : NonProductEnv() {
    override fun value(): String {
        return "prod"
    }

    override fun ordId(): Int {
        return 2
    }
}
