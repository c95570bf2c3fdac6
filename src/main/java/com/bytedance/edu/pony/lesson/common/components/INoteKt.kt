/*
 * Picks the breakpoint type a note is created with, based on the main element's type and, for
 * component elements, the current question-answer state.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.pony.xspace.network.rpc.common.BreakpointTypeForCreate
import com.bytedance.pony.xspace.network.rpc.common.ElementType
import com.bytedance.pony.xspace.network.rpc.common.MainElement

fun getNoteBreakpoint(mainElement: MainElement): BreakpointTypeForCreate {
    // This is null when the lesson's main component is not an IQuestionAnswer, and component
    // elements then fall through to Component.
    val answer = GLessonContext.mainComponent as? IQuestionAnswer
    return when {
        mainElement.type == ElementType.Video -> {
            BreakpointTypeForCreate.Video
        }
        mainElement.type == ElementType.Image -> {
            BreakpointTypeForCreate.Image
        }
        // The Fast and Slow checks must come before the plain Component branch, which would
        // otherwise catch every component element. For example, a Component element while the
        // state is VideoSlowExplain yields Slow.
        mainElement.type == ElementType.Component && answer != null && answer.state == QuestionAnswerState.VideoFastExplain -> {
            BreakpointTypeForCreate.Fast
        }
        mainElement.type == ElementType.Component && answer != null && answer.state == QuestionAnswerState.VideoSlowExplain -> {
            BreakpointTypeForCreate.Slow
        }
        mainElement.type == ElementType.Component -> {
            BreakpointTypeForCreate.Component
        }
        else -> {
            BreakpointTypeForCreate.Unknown
        }
    }
}
