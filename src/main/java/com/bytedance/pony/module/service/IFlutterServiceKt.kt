/*
 * Flutter host name and page routes. The page routes start with a single "/", unlike the "//"
 * routes in other files.
 */
@file:JvmName("IFlutterServiceKt")

package com.bytedance.pony.module.service

const val HOST_FLUTTER = "local-flutter"

/**
 * Built from HOST_FLUTTER, so renaming the host changes this route as well.
 */
const val URL_FLUTTER = "//${HOST_FLUTTER}"

/** 社区页面*/
const val URL_FLUTTER_COMMUNITY = "/community"

/** 课程大纲*/
const val URL_FLUTTER_COURSE_DETAIL_OUTLINE = "/course_detail_outline"

/** 课程详情*/
const val URL_FLUTTER_COURSE_DETAIL = "/course_detail"
