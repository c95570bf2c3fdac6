/*
 * Inflates a TeacherWidget and fills in its name and avatar. It then adds the widget to the given
 * container at wrap-content size with a right margin.
 */
package com.bytedance.edu.pony.elective.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.edu.pony.elective.R
import com.bytedance.edu.pony.utils.ui.UiUtil

class TeacherWidgetBuilder(private val url: String?, private val name: String?) {
    fun build(inflater: LayoutInflater, container: ViewGroup): TeacherWidget {
        // No parent is passed when inflating, so the layout params are built below and applied by
        // addView.
        val widget =
            inflater.inflate(R.layout.elective_widget_teacher, null, false) as TeacherWidget
        widget.setName(name)
        widget.setAvatarUrl(url)
        val params =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // 15dp is converted to pixels using the container's display density.
        params.rightMargin = UiUtil.dp2px(container.context, 15f)
        container.addView(widget, params)
        return widget
    }
}
