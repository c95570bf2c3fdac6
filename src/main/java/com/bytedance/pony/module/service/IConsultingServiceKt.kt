/*
 * Route paths for consulting pages. Each path begins with "//", so it can fill the %s slot of
 * URL_ROUTER_FORMAT.
 */
@file:JvmName("IConsultingServiceKt")

package com.bytedance.pony.module.service

const val URL_HISTORY_QUESTION = "//qa_history_list"

const val URL_CONSULTING_QUESTION = "//qa_create"

const val URL_CONSULTING_DETAIL = "//qa_detail"

const val URL_CAMERA = "//camera/takePhoto"

const val URL_CONSULTING_VIDEO = "//consulting_video"


const val URL_CONSULTING_VIDEO_ANIM = "//consulting_video_anim"

const val URL_CONSULTING_NOT_ADOPT_FEEDBACK = "//consulting_not_adopt_feedback"

const val URL_CONSULTING_ASK_MORE = "//consulting_ask_more"
