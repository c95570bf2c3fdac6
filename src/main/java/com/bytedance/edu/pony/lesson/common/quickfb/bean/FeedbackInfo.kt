/*
 * Immutable value pairing a feedback panel kind and feedback type with two integer IDs; equality
 * and copy cover all four fields.
 */
package com.bytedance.edu.pony.lesson.common.quickfb.bean

import com.bytedance.pony.xspace.network.rpc.common.FeedbackPanelKind
import com.bytedance.pony.xspace.network.rpc.common.FeedbackType

data class FeedbackInfo(
    val kind: FeedbackPanelKind,
    val type: FeedbackType,
    val stuID: Int,
    val teachID: Int
)
