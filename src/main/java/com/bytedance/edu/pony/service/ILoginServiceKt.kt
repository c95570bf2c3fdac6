/*
 * Defines the login route path and the need_login key.
 */
package com.bytedance.edu.pony.service

const val URL_LOGIN = "//login"
const val KEY_NEED_LOGIN = "need_login"
