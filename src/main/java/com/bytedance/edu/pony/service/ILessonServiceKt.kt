/*
 * Defines the lesson route, its version and source keys, and source values whose names match the
 * LessonFrom entries.
 */
package com.bytedance.edu.pony.service

const val URL_LESSON = "//lesson"
const val PARAM_LESSON_VERSION = "lesson_version"
const val PARAM_LESSON_FROM = "lesson_from"

const val VALUE_LESSON_FROM_HOME = "homepage_learning"
const val VALUE_LESSON_FROM_Diagnosis = "diagnosis_settlement"
const val VALUE_LESSON_FROM_LIST = "lesson_list"
