/*
 * Carries a login error message with an optional numeric error code.
 */
package com.bytedance.edu.pony.login.bean

import androidx.annotation.Keep

@Keep
data class LoginMsg(
	val error_code: Int?,
	val error_msg: String
)
