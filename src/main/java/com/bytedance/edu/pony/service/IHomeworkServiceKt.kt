/*
 * Defines homework route paths, the extra keys passed with them, and a request code.
 */
package com.bytedance.edu.pony.service

const val URL_HOMEWORK = "//homework"
const val URL_HOMEWORK_ANALYSIS = "//homework_analysis"
const val URL_HOMEWORK_RESULT = "//homework_result"

const val PARAM_TEACHER_ID = "teacher_id"
const val PARAM_LESSON_ID = "lesson_id"
const val PARAM_HOMEWORK_ID = "homework_id"
const val PARAM_HOMEWORK_ROUTE_URI = "homework_route_uri"
const val PARAM_LESSON_TYPE = "lesson_type"
const val PARAM_DATA_FORMAT_VERSION = "data_format_version"


/**
 * Evaluates to 2048, which is 1 shifted left by 11 bits.
 */
const val HOMEWORK_REQUEST_CODE = 1 shl 11
