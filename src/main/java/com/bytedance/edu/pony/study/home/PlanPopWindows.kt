package com.bytedance.edu.pony.study.home

import android.net.Uri
import com.bytedance.pony.xspace.network.rpc.common.FeedbackProgress
import com.bytedance.pony.xspace.network.rpc.common.PopWindow

/**
 * The lesson group a plan pop-up is about: its schema carries it as lesson_group_id. Null when the
 * schema has none.
 */
internal val PopWindow.lessonGroupId: Long?
    get() = Uri.parse(schema).getQueryParameter("lesson_group_id")?.toLongOrNull()

/**
 * An update-plan progress entry counts as complete when it has no feedback page left to open.
 */
internal val FeedbackProgress.isCompleteLatestCourseProgress: Boolean
    get() = feedbackSchema.isNullOrEmpty()
