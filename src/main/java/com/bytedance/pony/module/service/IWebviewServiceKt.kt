/*
 * The generic webview route and the extra keys that configure it: navigation bar, progress bar,
 * title, bar heights, transparency, share button and page identity. Several identity keys reuse
 * strings found elsewhere. EXTRA_COURSE_ID equals PARAM_COURSE_ID, and EXTRA_LESSON_GROUP_ID
 * equals PARAM_LESSON_GROUP_ID. EXTRA_COURSE_NAME equals PARAM_COURSE_COURSE_NAME, and
 * EXTRA_LESSON_ID equals PARAM_LESSON_ID.
 */
@file:JvmName("IWebviewServiceKt")

package com.bytedance.pony.module.service

/**
 * 通用Web
 */
const val URL_WEBVIEW = "//webview"

/**
 * Webview 页面使用的 Fragment 的 className
 */
const val EXTRA_FRAGMENT_CLASS_NAME = "fragment_class_name"

const val EXTRA_REMOVE_NAV_BAR = "remove_nav_bar"   // 是否去掉原生 navigation bar
const val EXTRA_HIDE_PROGRESS_BAR = "hide_progress_bar"    //是否隐藏进度条
const val EXTRA_HIDE_NAV_BAR = "hide_nav_bar"       //是否隐藏导航条
const val EXTRA_NAV_BAR_HEIGHT = "nav_bar_height"   //导航条高度
const val EXTRA_BACK_STYLE = "back_arrow_style"     //返回按钮样式
const val EXTRA_HIDE_TITLE = "hide_title"           //是否隐藏标题
const val EXTRA_STATUS_BAR_HEIGHT = "status_bar_height" //statusBar高度
const val EXTRA_TAB_BAR_HEIGHT = "tab_bar_height"   //底部tabbar高度
const val EXTRA_NEED_TRANSPARENT = "need_transparent" //是否有透明度
const val EXTRA_NEED_SHARE_BUTTON = "need_share_button" //是否有分享按钮
/**
 * Navigation style key, separate from the hide and remove flags above.
 */
const val EXTRA_NAV_STYLE = "nav_style"
const val EXTRA_TITLE_NAME = "title"
/**
 * The page address is passed under "url", and the title under "title".
 */
const val EXTRA_OPEN_URL = "url"
const val EXTRA_MODULE_ID = "module_id"
const val EXTRA_COURSE_ID = "course_id"
const val EXTRA_LESSON_ID = "lesson_id"
const val EXTRA_LESSON_GROUP_ID = "lesson_group_id"
const val EXTRA_LESSON_STATUS = "lesson_status"
/**
 * Bottom safe area height, stored apart from the tab bar height.
 */
const val EXTRA_SAFE_HEIGHT = "safe_bottom_height"
/**
 * Course uuid key, distinct from course_id.
 */
const val EXTRA_COURSE_UUID = "course_uuid"
const val EXTRA_COURSE_NAME = "course_name"
