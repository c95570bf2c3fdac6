package com.bytedance.edu.pony.lesson.qav2.lightning

import com.bytedance.pony.xspace.network.rpc.common.QuestionDifficultyFeedbackType

/**
 * Display label for a feedback type; any other value gets the fallback label.
 */
fun QuestionDifficultyFeedbackType.content() = when (this) {
    QuestionDifficultyFeedbackType.Easy -> "太简单"
    QuestionDifficultyFeedbackType.Medium -> "刚刚好"
    QuestionDifficultyFeedbackType.Hard -> "太难了"
    else -> "未知"
}
