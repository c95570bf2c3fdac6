/*
 * Course route paths and the bundle or query keys passed with them. Several keys repeat strings
 * defined elsewhere. PARAM_COURSE_ENTER_FROM and PARAM_ENTER_FROM are both "enter_from".
 * DATA_FORMAT_VERSION matches the homework and lesson version keys. A value written under one of
 * these names is read back under the other.
 */
@file:JvmName("ICourseServiceKt")

package com.bytedance.pony.module.service

const val URL_COURSE_DETAIL = "//course_detail"

/** 课程列表跳单课页参数 */
const val URL_COURSE_SINGLE_DETAIL = "//course_single_detail"

/**
 * Key string "advisor_type", unrelated to the course keys below.
 */
const val PARAM_ADVISOR_TYPE = "advisor_type"

/**
 * 课程名称
 */
const val PARAM_COURSE_COURSE_NAME = "course_name"

/**
 * 课程 ID
 */
const val PARAM_COURSE_ID = "course_id"

/**
 * 课程 版本
 */
const val DATA_FORMAT_VERSION = "data_format_version"

/**
 * 课程章 ID
 */
const val PARAM_COURSE_CHAPTER_ID = "course_chapter_id"

/**
 * 课程章 索引（名称）
 */
const val PARAM_COURSE_CHAPTER_INDEX = "chapter_index"

/**
 * 课程节 ID
 */
const val PARAM_COURSE_LESSON_ID = "course_lesson_id"


/**
 * 跳课程节日志对象：PonyLesson
 */
const val PARAM_COURSE_LESSON_DATA = "course_lesson"

/**
 * 跳课程来源
 */
const val PARAM_COURSE_ENTER_FROM = "enter_from"

/**
 * 单课跳转结束标记
 */
const val PARAM_COURSE_SINGLE_JUMP_FINISH_FLAG = "course_jump_flag"

/**
 * 是否审核
 */
const val PARAM_IS_AUDIT = "is_audit"

/**
 * 课程组 ID
 */
const val PARAM_LESSON_GROUP_ID = "lesson_group_id"

/**
 * 上一节课笔记Id
 */
const val PARAM_NOTE_ID = "lesson_note_id"

/**
 * 使用时长
 */
const val PARAM_USED_TIME = "used_time"

/**
 * 是否已排课
 */
const val PARAM_Has_Schedule = "has_schedule"

/**
 * 预习信息
 */
const val PARAM_PRE_REVIEW = "pre_review"

/**
 * 是否是笔记v2数据
 */
const val PARAM_IS_V2 = "note_list_from_v2"

/**
 * 进入来源
 */
const val PARAM_ENTER_FROM = "enter_from"

/**
 * 是否是当前选课
 */
const val PARAM_FIRST_LESSON = "first_lesson"

/**
 * 选课来源，统计使用
 */
const val PARAM_LESSON_ENTER_FROM = "lesson_enter_from"

/**
 * 学科优先级
 */
const val PARAM_LESSON_PRIORITY_LEVEL = "priority_level"

/**
 * 用户规划 ID
 */
const val PARAM_USER_PLAN_ID = "user_plan_id"

/**
 * Stored under "plan_name" and kept next to PARAM_USER_PLAN_ID.
 */
const val PARAM_USER_PLAN_NAME = "plan_name"

/**
 * 用户年级
 */
const val PARAM_USER_PLAN_GRADE = "grade"

/**
 * 用户科目
 */
const val PARAM_USER_PLAN_SUBJECT = "subject"

/**
 * 路由协议 前缀
 */
const val URL_ROUTER_FORMAT = "snssdk3366:%s"

/**
 * Route path for course video, also usable in URL_ROUTER_FORMAT.
 */
const val URL_COURSE_VIDEO = "//course_video"

/**
 * Tag string, kept separate from the route and parameter keys.
 */
const val TAG_LESSON_MAP = "tag_lesson_map"
