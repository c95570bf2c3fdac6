/*
 * A vertical linear layout that only keeps the experiment and paper listener passed to setData; no
 * code in this class reads the stored experiment or adds child views.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bytedance.edu.common.question.api.NobookExperiment
import com.bytedance.edu.common.question.util.QuestionPaperListener

class ExperimentCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
) :
    LinearLayout(context, attributeSet) {
    init {
        orientation = VERTICAL
    }

    /**
     * Public, so callers can read or replace the listener after setData.
     */
    var paperListener: QuestionPaperListener? = null

    private var nobookExperiment: NobookExperiment? = null

    fun setData(
        nobookExperiment: NobookExperiment,
        paperListener: QuestionPaperListener?,
    ) {
        this.nobookExperiment = nobookExperiment
        this.paperListener = paperListener
    }
}
