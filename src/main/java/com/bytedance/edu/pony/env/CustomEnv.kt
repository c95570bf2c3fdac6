/*
 * Staging-host environment with ordinal 4 whose env value is the stored custom string.
 */
package com.bytedance.edu.pony.env

class CustomEnv : NonProductEnv() {
    override fun ordId(): Int {
        return 4
    }

    override fun value(): String {
        return customEnv!!
    }

}
