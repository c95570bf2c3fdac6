/*
 * Route paths for user info, profile editing and avatar crop, plus avatar crop extras.
 */
@file:JvmName("IMineServiceKt")

package com.bytedance.pony.module.service

/**
 * 个人中心
 */
const val URL_USER_INFO = "//my_user_info"

/**
 * 个人主页-编辑
 */
const val URL_USER_INFO_EDIT = "//my_user_info_edit"

/**
 * 个人主页-完善个人信息
 */
const val URL_USER_INFO_IMPROVE = "//my_user_info_improve"

/**
 * 完善用户信息
 */
const val URL_USER_IMPROVE = "//user/improve"

/**
 * 头像裁剪
 */
const val URL_AVATAR_CROP = "//avatar/crop"

/**
 * The same text as URL_USER_INFO without the leading "//", as a bare host.
 */
const val URL_HOST_USER_INFO = "my_user_info"

/**
 * Key for the avatar data; the crop extras below carry their meaning in trailing comments.
 */
const val PARAM_AVATAR_DATA = "param_avatar"

const val EXTRA_IS_OVAL = "is_oval" // 是否裁剪成椭圆形，false为矩形

const val EXTRA_RECT_MARGIN = "rect_margin" // 矩形内的margin

const val EXTRA_ORIGINAL_URL = "original_url" // 头像地址

const val EXTRA_RECT_RATIO = "rect_ratio" // 矩形的比例
