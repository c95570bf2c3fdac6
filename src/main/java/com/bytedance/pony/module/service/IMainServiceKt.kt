/*
 * Route paths for the tab page, QR scanning and the denied page, plus keys for tabs, diagnosis
 * conversion, scheduling and QR tips.
 */
@file:JvmName("IMainServiceKt")

package com.bytedance.pony.module.service

const val URL_HOME = "//tab"

/**
 * 扫码页面
 */
const val URL_QR_CODE = "//qr_code_scan"

/**
 * 无权限扫码
 */
const val URL_DENIED = "//denied"
/**
 * Key strings passed with the denied route.
 */
const val SCHEMA = "schema"
const val PARAM_DENIED = "permission"

/**
 * These two keys are the same as their values.
 */
const val QR_CODE_SCAN_TIPS = "QR_CODE_SCAN_TIPS"
const val QR_CODE_PERMISSION_REQUEST_TIPS = "QR_CODE_PERMISSION_REQUEST_TIPS"

/**
 * Tab key "index".
 */
const val KEY_ROUTE_TAB = "index"

/**
 * Tab values "home", "learn" and "mine".
 */
const val PARAM_ELECTIVE_TAB = "home"
const val PARAM_LEARN_TAB = "learn"
const val PARAM_MINE_TAB = "mine"

/**
 * 诊断转化订单唯一标记字段 科目ID
 */
const val PARAM_DIAGNOSIS_SKIP_FROM = "diagnosis_skip_from"

/**
 * 诊断转化订单唯一标记字段 判断是否诊断转化订单
 */
const val PARAM_DIAGNOSIS_SKIP = "diagnosis_skip"

/**
 * 诊断转化后是否询问是否排课
 */
const val PARAM_DIAGNOSIS_ASK_SCHEDULE = "diagnosis_ask_schedule"

/**
 * 诊断转化后进入MainActivity是否询问是否排课
 * 处理方式与【PARAM_DIAGNOSIS_ASK_SCHEDULE】一致
 */
const val PARAM_NEED_CHECK_SCHEDULE = "need_check_schedule"

/**
 * 排课来源
 */
const val PARAM_GEN_SCHEDULE_SOURCE = "gen_schedule_source"

/**
 * Key whose value equals its own name in lower case.
 */
const val KEY_FROM_TAB = "key_from_tab"
