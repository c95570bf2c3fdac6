/*
 * Lesson route paths, parameter keys and the lesson_from values. PARAM_LESSON_VERSION is
 * "data_format_version", the same string as the course and homework version keys.
 */
@file:JvmName("ILessonServiceKt")

package com.bytedance.pony.module.service

/**
 * 课程页
 */
const val URL_LESSON = "//lesson"

/** 诊断跳结算*/
const val URL_DIAGNOSIS_TO_RESULT = "//diagnosis_to_result"

/** 用于区分结算页是在讲完诊断课进入的 还是首页划数屏进入的 页脚不一样*/
const val DIAGNOSIS_RESULT_PAGE = "diagnosis_result_page"

/** 上个页面信息 */
const val PARAM_LESSON_FROM = "lesson_from"

/** 数据格式版本 */
const val PARAM_LESSON_VERSION = "data_format_version"

/** 上个页面类型*/
const val VALUE_LESSON_FROM_Diagnosis = "diagnosis_settlement"
/**
 * These string values, with VALUE_LESSON_FROM_Diagnosis above, are the four lesson_from values
 * defined here.
 */
const val VALUE_LESSON_FROM_LIST = "lesson_list"
const val VALUE_LESSON_FROM_HOME = "homepage_learning"
const val VALUE_LESSON_FROM_NOTE_LIST = "note_list"
