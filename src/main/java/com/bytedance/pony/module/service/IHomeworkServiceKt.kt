/*
 * Homework route paths, parameter keys and one request code. PARAM_DATA_FORMAT_VERSION is the same
 * string as DATA_FORMAT_VERSION and PARAM_LESSON_VERSION.
 */
@file:JvmName("IHomeworkServiceKt")

package com.bytedance.pony.module.service

/**
 * HOME 随堂练习跳转作业
 */
const val URL_HOMEWORK = "//homework"

/**
 * HOME 我的作业跳转作业结果详情页
 */
const val URL_HOMEWORK_RESULT = "//homework_result"

/**
 * HOME 作业任务：进入作业答案详情页
 */
const val URL_HOMEWORK_ANALYSIS = "//homework_analysis"
/**
 * PARAM_LESSON_ID is "lesson_id", the same key as EXTRA_LESSON_ID in IWebviewServiceKt.
 */
const val PARAM_LESSON_TYPE = "lesson_type"
const val PARAM_LESSON_ID = "lesson_id"
const val PARAM_TEACHER_ID = "teacher_id"
const val PARAM_HOMEWORK_ID = "homework_id"

const val PARAM_DATA_FORMAT_VERSION = "data_format_version"
const val PARAM_HOMEWORK_ROUTE_URI = "homework_route_uri"

/**
 * Request code 2048, distinct from the note codes 1 and 2 and from the address code 10.
 */
const val HOMEWORK_REQUEST_CODE = 2048
