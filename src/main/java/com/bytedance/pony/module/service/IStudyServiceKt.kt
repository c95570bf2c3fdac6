@file:JvmName("IStudyServiceKt")

package com.bytedance.pony.module.service

/**
 * 学习规划
 */
const val URL_STUDY_PLAN = "//study_plan"

/**
 * 学习规划 列表
 */
const val URL_STUDY_PLAN_LIST = "//study_plan_list"
