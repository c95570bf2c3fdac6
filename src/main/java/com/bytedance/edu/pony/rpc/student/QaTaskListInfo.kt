/*
 * Pairs a task's info with its first question and a display text, forming one entry of a task
 * list.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class QaTaskListInfo(@SerializedName("task_info") val taskInfo: QaTaskInfo,
                          @SerializedName("first_question_info") val firstQuestionInfo: QaQuestionInfo,
                          @SerializedName("show_desc") val showDesc: String)
