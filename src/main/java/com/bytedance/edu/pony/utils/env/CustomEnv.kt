/*
 * Staging-host environment, ordId 4, whose value() is the customEnv that EnvProvider stored.
 */
package com.bytedance.edu.pony.utils.env

/**
 * 自定义环境
 *
 */
class CustomEnv : NonProductEnv() {

    override fun value(): String {
        return customEnv!!
    }

    override fun ordId(): Int {
        return 4
    }
}
