@file:JvmName("ILoginServiceKt")

package com.bytedance.pony.module.service

/** 登录页*/
const val URL_LOGIN = "//login"

/** 弹窗参数*/
const val KEY_NEED_LOGIN = "need_login"
