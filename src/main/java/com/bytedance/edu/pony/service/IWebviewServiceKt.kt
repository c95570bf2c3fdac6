/*
 * Defines the webview route and the extra keys that configure the page it opens. These keys cover
 * the URL and title, back-arrow style, hiding or removing the title, nav and progress bars, and
 * the share button. They also cover course, lesson and module identifiers, status, nav, tab and
 * safe-bottom heights, and a fragment class name.
 */
package com.bytedance.edu.pony.service

const val URL_WEBVIEW = "//webview"

// webview配置默认返回按钮样式
const val EXTRA_BACK_STYLE = "back_arrow_style"

//URL参数声名

// webview url
const val EXTRA_OPEN_URL = "url"
// webview导航栏标题
const val EXTRA_TITLE_NAME = "title"

const val EXTRA_HIDE_TITLE = "hide_title"

// 隐藏导航栏与进度条
const val EXTRA_HIDE_NAV_BAR = "hide_nav_bar"

const val EXTRA_HIDE_PROGRESS_BAR = "hide_progress_bar"

// 是否分享
const val EXTRA_NEED_SHARE_BUTTON = "need_share_button"

// 隐藏导航栏参数声名
const val EXTRA_COURSE_ID = "course_id"
/**
 * Has the same string value, "lesson_id", as PARAM_LESSON_ID in the homework constants.
 */
const val EXTRA_LESSON_ID = "lesson_id"
const val EXTRA_LESSON_GROUP_ID = "lesson_group_id"
const val EXTRA_LESSON_STATUS = "lesson_status"
const val EXTRA_MODULE_ID = "module_id"
// 是否移除导航栏
const val EXTRA_REMOVE_NAV_BAR = "remove_nav_bar"

// course uuid
const val EXTRA_COURSE_UUID = "course_uuid"

// status bar height
const val EXTRA_STATUS_BAR_HEIGHT = "status_bar_height"
const val EXTRA_NAV_BAR_HEIGHT = "nav_bar_height"
const val EXTRA_TAB_BAR_HEIGHT = "tab_bar_height"
const val EXTRA_SAFE_HEIGHT = "safe_bottom_height"

// course name
const val EXTRA_COURSE_NAME = "course_name"

const val EXTRA_FRAGMENT_CLASS_NAME = "fragment_class_name"
