/*
 * Defines Flutter route paths; URL_FLUTTER is built from HOST_FLUTTER, so it reads
 * "//local-flutter".
 */
package com.bytedance.edu.pony.service

const val URL_FLUTTER_COURSE_DETAIL_OUTLINE = "/course_detail_outline"
const val URL_FLUTTER_COURSE_DETAIL = "/course_detail"
const val HOST_FLUTTER = "local-flutter"
const val URL_FLUTTER = "//$HOST_FLUTTER"
