/*
 * String keys and request codes for the consulting feature: task id, page source, solve status,
 * video, cover and distance.
 */
package com.bytedance.edu.pony.consulting

const val RESULTING_TASK_ID = "task_id"

const val PAGE_FROM = "page_from"

const val SOLVE_STATUS = "solve_status"

// 去追问
const val REQUEST_CODE_ASK_MORE = 1012

// 未采纳页面反馈
const val REQUEST_CODE_NOT_ADOPT_FEEDBACK = 1013


const val PARAM_URL_VIDEO = "video_model"
const val PARAM_URL_VIDEO_COVER = "cover_url"

const val PARAM_DISTANCE = "distance"
