/*
 * Holds one item's view type together with the question node, page or experiment it may carry; all
 * three payloads default to null.
 */
package com.bytedance.edu.common.question.widget

import com.bytedance.edu.common.question.api.NobookExperiment
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionPage

class QuestionViewData(
    val type: Int,
    val questionNode: QuestionWithUserResultNode? = null,
    val questionPage: QuestionPage? = null,
    val nobookExperiment: NobookExperiment? = null
)
