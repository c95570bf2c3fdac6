/*
 * Holds a login result: the user name, the student id and the read-only token.
 */
package com.bytedance.edu.pony.login

import androidx.annotation.Keep

@Keep
data class UserInfo (var username : String, var stu_id: String, val token: String)
