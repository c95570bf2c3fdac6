/*
 * Four required display strings for one officer row, no defaults.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

data class OfficerInfo(val nickname: String, val avatar: String, val school: String, val time: String)
