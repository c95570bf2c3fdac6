/*
 * Defines route paths for course pages and the extra keys passed with them. Both senders and
 * receivers match these plain strings, so changing a value breaks every reader that still expects
 * the old key. The lesson-map tag and the lesson group, plan, grade and used-time keys are grouped
 * in the lower block.
 */
package com.bytedance.edu.pony.service

const val URL_COURSE_DETAIL = "//course_detail"
const val URL_COURSE_VIDEO = "//course_video"
const val URL_COURSE_SINGLE_DETAIL = "//course_single_detail"

// course_detail schema
const val DATA_FORMAT_VERSION = "data_format_version"
/**
 * Has the same string value, "course_id", as EXTRA_COURSE_ID in the webview constants.
 */
const val PARAM_COURSE_ID = "course_id"
const val PARAM_COURSE_COURSE_NAME = "course_name"
const val PARAM_COURSE_CHAPTER_ID = "course_chapter_id"
const val PARAM_COURSE_CHAPTER_INDEX = "chapter_index"
const val PARAM_COURSE_LESSON_ID = "course_lesson_id"
const val PARAM_ADVISOR_TYPE = "advisor_type"
// 单课正常结课跳转标记
const val PARAM_COURSE_SINGLE_JUMP_FINISH_FLAG = "course_jump_flag"
const val PARAM_COURSE_ENTER_FROM = "enter_from"
const val PARAM_COURSE_LESSON_DATA = "course_lesson"
const val PARAM_FIRST_LESSON = "first_lesson"
const val PARAM_LESSON_PRIORITY_LEVEL = "priority_level"

const val TAG_LESSON_MAP = "tag_lesson_map"
/**
 * Has the same string value as EXTRA_LESSON_GROUP_ID, so either name reads the same extra.
 */
const val PARAM_LESSON_GROUP_ID = "lesson_group_id"
const val PARAM_LESSON_ENTER_FROM = "lesson_enter_from"
const val PARAM_USER_PLAN_ID = "user_plan_id"
const val PARAM_USER_PLAN_SUBJECT = "subject"
const val PARAM_USER_PLAN_GRADE = "grade"
const val PARAM_USED_TIME = "used_time"
