/*
 * Wraps the study-map layout in a ConstraintLayout, inflating it into the view itself as the view
 * is built.
 */
package com.bytedance.edu.pony.lesson.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.lesson.common.R

class StudyMapEntryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Passing this view as the root with attachToRoot true makes the inflated views its direct
        // children.
        LayoutInflater.from(context).inflate(R.layout.lesson_view_study_map, this, true)
    }

}
