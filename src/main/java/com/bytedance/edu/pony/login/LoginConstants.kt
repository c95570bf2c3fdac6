/*
 * Key names for extras carrying a countdown value and phone number.
 */
package com.bytedance.edu.pony.login

/**
 * @description 登录常量声明
 */
object LoginConstants {

    const val EXTRA_CURRENT_COUNT_DOWN = "current_count_down"

    const val EXTRA_PHONE_NUMBER = "phone_number"
}
