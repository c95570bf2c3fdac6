/*
 * Models the configuration reply that Gson reads from JSON. Each @SerializedName gives the
 * snake_case key for a Kotlin property. The properties group banner, colour, feedback-panel,
 * bug-item, video-behaviour and button-text settings with a status_info block.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null and callers must check
 * each section before using it; btnContent maps each ButtonType to a string.
 */
data class ConfigResponse(
        @SerializedName("banner")
        val banner: Banner?,
        @SerializedName("color_configs")
        val colorConfigs: List<ColorConfig>?,
        @SerializedName("feedback_panels")
        val feedbackPanels: List<FeedbackPanel>?,
        @SerializedName("bug_items")
        val bugItems: List<BugItem>?,
        @SerializedName("explain_feedback")
        val explainFeedback: ExplainFeedback?,
        @SerializedName("question_feedback")
        val questionFeedback: QuestionFeedback?,
        @SerializedName("lesson_feedback")
        val lessonFeedback: LessonFeedback?,
        @SerializedName("video_behavior")
        val videoBehavior: VideoBehaviorConfig?,
        @SerializedName("qa_task_feedback")
        val qaTaskFeedback: QaTaskFeedback?,
        @SerializedName("btn_content")
        val btnContent: Map<ButtonType, String>?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo?
)
